#!/usr/bin/python3
"""Makes every placeholder asset under src/main/assets (plain shapes, words, sine tones).
Run from anywhere: /usr/bin/python3 tools/make_assets.py  (needs python3-pil and lame)."""
import os, struct, subprocess, math, wave, tempfile
from PIL import Image, ImageDraw, ImageFont

OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "src", "main", "assets")
LATIN = "/usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf"
CJK = os.path.join(OUT, "font", "DroidSansFallbackFull.ttf")


def path(rel):
    p = os.path.join(OUT, rel)
    os.makedirs(os.path.dirname(p), exist_ok=True)
    return p


def font(text, size):
    return ImageFont.truetype(CJK if any(ord(c) >= 0x2E80 for c in text) else LATIN, size)


def word(d, box, text, fill=(255, 255, 255)):
    """Writes text centred in box (x0, y0, x1, y1), as large as fits."""
    w, h = box[2] - box[0], box[3] - box[1]
    size = max(8, int(h * 0.5))
    while size > 8:
        l, t, r, b = d.textbbox((0, 0), text, font=font(text, size))
        if r - l <= w * 0.85 and b - t <= h * 0.7:
            break
        size -= 1
    f = font(text, size)
    l, t, r, b = d.textbbox((0, 0), text, font=f)
    d.text((box[0] + (w - r + l) / 2 - l, box[1] + (h - b + t) / 2 - t), text, font=f, fill=fill)


def shape(w, h, color, text=None, kind="round", fg=(255, 255, 255)):
    """One solid shape on a transparent image (no soft edges: premultiplied-alpha safe)."""
    im = Image.new("RGBA", (w, h), (0, 0, 0, 0))
    d = ImageDraw.Draw(im)
    if kind == "round":
        d.rounded_rectangle((0, 0, w - 1, h - 1), radius=min(w, h) // 5, fill=color)
    elif kind == "ellipse":
        d.ellipse((0, 0, w - 1, h - 1), fill=color)
    elif kind == "frame":
        d.rectangle((0, 0, w - 1, h - 1), outline=color, width=max(3, min(w, h) // 25))
    else:
        d.rectangle((0, 0, w - 1, h - 1), fill=color)
    if text:
        word(d, (0, 0, w, h), text, fg)
    return im


def atlas(rel, regions, filter_="Linear,Linear"):
    """Shelf-packs {name: image} into rel.png and writes the libGDX text atlas rel(.txt|.atlas)."""
    png = os.path.splitext(rel)[0] + ".png"
    def pack(width):
        x = y = row = 0
        pos = {}
        for name, im in sorted(regions.items(), key=lambda kv: -kv[1].size[1]):
            if x + im.size[0] + 2 > width:
                x, y, row = 0, y + row + 2, 0
            pos[name] = (x, y)
            x, row = x + im.size[0] + 2, max(row, im.size[1])
        height = 1 << (y + row - 1).bit_length()
        return width * height + (height > 2048) * 1e9, width, height, pos
    widest = max(im.size[0] for im in regions.values()) + 2
    _, width, height, pos = min(pack(1 << k) for k in range(7, 12) if 1 << k >= widest)
    page = Image.new("RGBA", (width, height), (0, 0, 0, 0))
    lines = ["", os.path.basename(png), "size:%d,%d" % (width, height), "filter:" + filter_]
    for name, im in regions.items():
        page.paste(im, pos[name])
        lines += [name, "bounds:%d,%d,%d,%d" % (pos[name] + im.size)]
    page.save(path(png), optimize=True)
    with open(path(rel), "w") as f:
        f.write("\n".join(lines) + "\n")


# ---------------------------------------------------------------- 1. bbpicture
def ui_assets():
    B, G, R_, Y, P, O = (40, 110, 200), (40, 150, 70), (200, 50, 50), (230, 180, 30), (130, 60, 170), (230, 120, 30)
    btn = lambda text, c=B, w=96, h=64: shape(w, h, c, text)
    lab = lambda text, c=(20, 90, 120): shape(200, 50, c, text)
    ui = {
        "main_main": btn("Back", R_), "main_help": btn("Help"), "main_help1": btn("Help"),
        "main_zhCN": btn("中文", G), "main_enUS": btn("EN", G), "main_pictureset": btn("Album", P),
        "main_bighead": btn("Face", O), "main_takepicture": btn("Photo", R_, 96, 96),
        "main_share": btn("Share"), "main_more": btn("More", P),
        "main_timeline": btn("Moments", G, 160, 96), "main_wechet": btn("WeChat", G, 160, 96),
        "main_bighead_bg": shape(180, 180, (70, 70, 90), kind="rect"),
        "logo": shape(320, 140, O, "LOGO"), "publish": shape(240, 40, (60, 60, 60), "Publisher"),
        "loading_line": shape(600, 10, (240, 240, 240), kind="rect"),
        "loading_ufo": shape(80, 40, (150, 150, 160), "UFO", "ellipse"),
        "loading": shape(64, 64, Y, "...", "ellipse", (0, 0, 0)),
        "help_mainbg": shape(600, 360, (20, 60, 90), "帮助"), "help_mainen": shape(600, 360, (20, 60, 90), "Help"),
        "help_bg": shape(600, 360, (20, 70, 70), "帮助"), "help_en": shape(600, 360, (20, 70, 70), "Help"),
        "help_ce": lab("切换语言"), "help_ceen": lab("Language"), "help_share": lab("分享"), "help_shareen": lab("Share"),
        "help_more": lab("更多"), "help_moreen": lab("More"), "help_help": lab("帮助"), "help_helpen": lab("Help"),
        "help_find": lab("相册"), "help_finden": lab("Album"), "help_photo": lab("拍照"), "help_photoen": lab("Photo"),
        "help_face": lab("大头照"), "help_faceen": lab("Face"),
        "about_bbcard": btn("Cards", B, 200, 64), "about_recomdapp": btn("Apps", G, 200, 64),
        "about_us": btn("About", P, 200, 64), "about_android": btn("Android", G, 200, 64),
        "about_ios": btn("iOS", (90, 90, 90), 200, 64),
        "dialog_bg": shape(500, 300, (230, 230, 230), kind="round"),
        "dialog_message": shape(400, 100, (60, 60, 60), "New version"),
        "ok": btn("OK", G, 140, 56), "cancel": btn("Cancel", R_, 140, 56),
    }
    for i, c in enumerate([(200, 80, 60), (60, 160, 200), (220, 190, 60), (120, 200, 90), (170, 90, 200)], 1):
        ui["loading_xingqiu%d" % i] = shape(30 + 10 * i, 30 + 10 * i, c, kind="ellipse")
    atlas("bbpicture/ui.txt", ui)

    def bg(name, color, box, fill, kind="ellipse"):
        im = Image.new("RGB", (1136, 640), color)
        getattr(ImageDraw.Draw(im), kind)(box, fill=fill)
        im.save(path("bbpicture/" + name), quality=70)
    bg("DeepSea.jpg", (10, 30, 80), (300, 200, 836, 440), (20, 60, 130))
    bg("ShallowSea.jpg", (60, 160, 210), (0, 540, 1135, 639), (220, 200, 140), "rectangle")
    bg("SunkenShip.jpg", (20, 90, 100), [(300, 560), (840, 560), (760, 460), (380, 460)], (100, 70, 40), "polygon")
    bg("Space.jpg", (5, 5, 30), (900, 60, 980, 140), (240, 230, 150))
    bg("Earth.jpg", (5, 5, 30), (368, 120, 768, 520), (40, 110, 200))
    bg("moon.jpg", (5, 5, 30), (368, 120, 768, 520), (170, 170, 170))

    pics = {
        "square3.png": shape(400, 400, (255, 255, 255), kind="frame"),
        "closebtn.png": shape(60, 60, R_, "X", "ellipse"),
        "vertifyback.png": shape(720, 420, (240, 230, 200), kind="round"),
        "vertifyLabel.png": shape(360, 50, (120, 80, 40), "请家长验证"),
        "vertifyLabel_en.png": shape(360, 50, (120, 80, 40), "Parents only"),
        "vertifyMask.png": shape(100, 120, (90, 60, 30), kind="frame"),
        "dollar.png": shape(80, 80, G, "$", "ellipse"), "euro.png": shape(80, 80, B, "€", "ellipse"),
        "rmb.png": shape(80, 80, R_, "¥", "ellipse"),
        "about_card.png": shape(600, 360, (30, 80, 140), "Cards"),
        "about_recomd.png": shape(600, 360, (30, 120, 60), "Apps"),
        "about_zhangxin.png": shape(600, 360, (100, 50, 130), "About us"),
    }
    for i, c in enumerate([R_, G, B, Y], 1):
        pics["c%d.png" % i] = shape(100, 120, c, str(i), "rect")
    for name, im in pics.items():
        im.save(path("bbpicture/" + name), optimize=True)


# ---------------------------------------------------------------- 2. cards
def card_colors():
    """36 interior colours: the 4x4x3 RGB lattice (>= 85 apart) less its 12 points nearest white or black."""
    lattice = [(r, g, b) for r in (0, 85, 170, 255) for g in (0, 85, 170, 255) for b in (0, 128, 255)]
    far = sorted(lattice, key=lambda c: -min(sum(v * v for v in c), sum((255 - v) ** 2 for v in c)))[:36]
    return {10 + i: c for i, c in enumerate(sorted(far))}


def cards():
    for cid, c in card_colors().items():
        im = Image.new("RGB", (200, 200), (255, 255, 255))
        d = ImageDraw.Draw(im)
        d.rectangle((20, 20, 179, 179), fill=c)
        d.text((26, 24), str(cid), font=font("0", 18), fill=(0, 0, 0) if 299 * c[0] + 587 * c[1] + 114 * c[2] > 140000 else (255, 255, 255))
        im.save(path("card/%d.png" % cid), optimize=True)


# ---------------------------------------------------------------- 3. sounds
def code_paths(prefix):
    """Every "prefix/..." string literal in the game source (R.java and the callers)."""
    import re
    src, found = os.path.join(OUT, "..", "java"), set()
    for root, _, files in os.walk(src):
        for f in files:
            found |= set(re.findall(r'"(%s/[^"]+)"' % prefix, open(os.path.join(root, f), encoding="utf-8").read()))
    return sorted(found)


def sounds():
    for n, rel in enumerate(code_paths("sound")):
        freq, rate = 330 + 40 * (n % 16), 22050
        frames = b"".join(struct.pack("<h", int(6000 * math.sin(2 * math.pi * freq * i / rate) * min(1, i / 500, (6615 - i) / 500)))
                          for i in range(6615))
        with tempfile.NamedTemporaryFile(suffix=".wav") as tmp:
            with wave.open(tmp.name, "wb") as w:
                w.setnchannels(1), w.setsampwidth(2), w.setframerate(rate), w.writeframes(frames)
            subprocess.run(["lame", "--quiet", "-t", "--cbr", "-b", "32", "-m", "m", tmp.name, path(rel)], check=True)


# ---------------------------------------------------------------- 4. particles
def emitter(name, color, size=(12.0, 12.0), life=1000.0, emission=10.0, count=30, duration=1000.0, continuous=True,
            velocity=None, angle=(0.0, 360.0), spawn=(0.0, 0.0), fade=(1.0, 0.0), gravity=None):
    """One libGDX ParticleEmitter in the text form ParticleEmitter.save writes (one white 'dot' image, tinted)."""
    def scaled(low, high, scaling=(1.0,), active=None):
        head, (h0, h1) = [] if active is None else ["active: true"], high if isinstance(high, tuple) else (high, high)
        return head + ["lowMin: %s" % low, "lowMax: %s" % low, "highMin: %s" % h0, "highMax: %s" % h1, "relative: false",
                       "scalingCount: %d" % len(scaling)] + ["scaling%d: %s" % (i, round(v, 4)) for i, v in enumerate(scaling)] + \
               ["timelineCount: %d" % len(scaling)] + ["timeline%d: %s" % (i, i / max(1, len(scaling) - 1)) for i in range(len(scaling))]
    off = ["active: false"]
    return [name, "- Delay -"] + off + ["- Duration - ", "lowMin: %s" % duration, "lowMax: %s" % duration,
            "- Count - ", "min: 0", "max: %d" % count, "- Emission - "] + scaled(0.0, emission) + \
           ["- Life - "] + scaled(0.0, life) + ["independent: false", "- Life Offset - "] + off + ["independent: false", "- X Offset - "] + off + \
           ["- Y Offset - "] + off + ["- Spawn Shape - ", "shape: " + ("ellipse" if spawn[0] else "point")] + \
           (["edges: false", "side: both"] if spawn[0] else []) + ["- Spawn Width - "] + scaled(0.0, spawn[0]) + \
           ["- Spawn Height - "] + scaled(0.0, spawn[1]) + ["- X Scale - "] + scaled(0.0, size[0], (1.0, size[1] / size[0])) + \
           ["- Y Scale - "] + off + ["- Velocity - "] + (off if velocity is None else scaled(0.0, velocity, active=True)) + \
           ["- Angle - "] + scaled(0.0, angle, active=True) + ["- Rotation - "] + off + ["- Wind - "] + off + \
           ["- Gravity - "] + (off if gravity is None else scaled(0.0, gravity, active=True)) + \
           ["- Tint - ", "colorsCount: 3"] + ["colors%d: %s" % kv for kv in enumerate(color)] + ["timelineCount: 1", "timeline0: 0.0",
            "- Transparency - "] + scaled(0.0, fade[0], (1.0, fade[1] / fade[0])) + ["- Options - ", "attached: false",
            "continuous: %s" % str(continuous).lower(), "aligned: false", "additive: false", "behind: false",
            "premultipliedAlpha: false", "spriteMode: single", "- Image Paths -", "dot", ""]


def particles():
    dot = Image.new("RGBA", (32, 32), (0, 0, 0, 0))
    ImageDraw.Draw(dot).ellipse((0, 0, 31, 31), fill=(255, 255, 255, 255))
    atlas("particle/particle.txt", {"dot": dot})
    up, down, all_ = (80.0, 100.0), (260.0, 280.0), (0.0, 360.0)
    effects = {
        "bubble": dict(color=(0.7, 0.9, 1.0), size=(10.0, 16.0), life=1500.0, emission=4.0, velocity=60.0, angle=up),
        "paopao": dict(color=(0.6, 0.85, 1.0), size=(20.0, 30.0), life=2000.0, emission=3.0, velocity=50.0, angle=up),
        "ripple": dict(color=(0.5, 0.8, 1.0), size=(10.0, 60.0), emission=2.0, fade=(0.8, 0.0)),
        "guang": dict(color=(1.0, 0.95, 0.4), size=(20.0, 40.0), emission=8.0, velocity=80.0, angle=down, spawn=(60.0, 10.0), fade=(0.6, 0.0)),
        "fire": dict(color=(1.0, 0.5, 0.1), size=(16.0, 4.0), life=400.0, emission=40.0, velocity=120.0, angle=down),
        "laser": dict(color=(1.0, 0.1, 0.1), size=(6.0, 6.0), life=300.0, emission=40.0, velocity=300.0, angle=(269.0, 271.0)),
        "Missile": dict(color=(0.9, 0.9, 0.9), size=(12.0, 4.0), life=500.0, emission=30.0, velocity=100.0, angle=down),
        "blackhole": dict(color=(0.4, 0.1, 0.6), size=(30.0, 2.0), emission=20.0, spawn=(160.0, 160.0)),
        "comet": dict(color=(0.6, 0.9, 1.0), size=(20.0, 4.0), life=600.0, emission=30.0, velocity=100.0, angle=up),
        "Meteorite": dict(color=(1.0, 0.6, 0.2), size=(24.0, 4.0), life=600.0, emission=30.0, velocity=100.0, angle=up),
        "blast": dict(color=(1.0, 0.6, 0.1), size=(24.0, 6.0), life=500.0, emission=200.0, duration=200.0, continuous=False, velocity=150.0),
        "success": dict(color=(1.0, 0.85, 0.2), size=(16.0, 4.0), life=800.0, emission=150.0, duration=300.0, continuous=False, velocity=200.0),
    }
    for name, kw in effects.items():
        with open(path("particle/" + name), "w") as f:
            f.write("\n".join(emitter(name, **kw)) + "\n")


# ---------------------------------------------------------------- 5. Spine 3.5 skeletons
P, S, X = "skeleton/Purikura.txt", "skeleton/sea_resource.txt", "skeletonSpace/space_resource.txt"
BROWN, GREY = (150, 100, 60), (120, 120, 120)
# name: (atlas, width, height, colour, facing) -- facing left/right (eye side), up (rocket), hook, bg (1 slot)
SKELETONS = {
    "skeleton/beibeimonkey_Role": (P, 240, 280, BROWN, "left"), "skeleton/CoarseSkinDream_Role": (P, 240, 180, (240, 120, 90), "left"),
    "skeleton/TheButterflyFish_Role": (P, 220, 200, (240, 200, 40), "left"), "skeleton/Submarine_Role": (P, 320, 180, (250, 160, 30), "left"),
    "skeletonSpace/VelvaRoAstronaut_Role": (P, 220, 280, (200, 200, 215), "left"), "skeletonSpace/Rocket2_Role": (P, 120, 300, (210, 50, 50), "up"),
    "skeletonSpace/Satellite1_Role": (P, 300, 160, (160, 170, 190), "left"), "skeletonSpace/Alien3_Role": (P, 180, 240, (90, 200, 90), "right"),
    "skeleton/Shark_Role": (S, 360, 180, (110, 130, 160), "left"), "skeleton/Sardines_Role": (S, 220, 100, (150, 180, 210), "left"),
    "skeleton/hippocampus_Role": (S, 120, 220, (240, 140, 40), "left"), "skeleton/Jellyfish_Role": (S, 160, 220, (240, 140, 200), "left"),
    "skeleton/SeaTurtles_Role": (S, 280, 200, (60, 150, 80), "left"), "skeleton/Starfish_Role": (S, 200, 200, (240, 90, 50), "left"),
    "skeleton/Octopus_Role": (S, 240, 240, (170, 70, 170), "left"), "skeleton/Seasnakes_Role": (S, 340, 100, (220, 200, 60), "left"),
    "skeleton/Earthworm_Prop": (S, 120, 50, (200, 120, 110), "left"), "skeleton/Bread2": (S, 100, 80, (220, 170, 100), "left"),
    "skeleton/TheHook_Prop": (S, 60, 300, GREY, "hook"), "skeleton/PearlShell": (S, 140, 120, (235, 225, 215), "left"),
    "skeleton/RockBig_BG": (S, 400, 240, (90, 90, 100), "bg"), "skeleton/RockSmall_BG": (S, 240, 140, (110, 105, 100), "bg"),
    "skeleton/Insect_1_BG": (S, 40, 40, (200, 230, 120), "bg"), "skeleton/Insect_2_BG": (S, 40, 40, (120, 230, 230), "bg"),
    "skeleton/SeaweedLong_1_BG": (S, 80, 360, (30, 130, 60), "bg"), "skeleton/SeaweedLong_2_BG": (S, 80, 320, (40, 150, 70), "bg"),
    "skeleton/SeaweedShort_1_BG": (S, 70, 180, (50, 160, 80), "bg"), "skeleton/SeaweedShort_2_BG": (S, 70, 160, (60, 170, 90), "bg"),
    "skeleton/SeaweedDark_1_BG": (S, 80, 260, (20, 80, 50), "bg"), "skeleton/seaweedDark_2_BG": (S, 80, 220, (25, 90, 55), "bg"),
    "skeleton/Light_BG": ("skeleton/Light_BG.atlas", 400, 500, (200, 230, 255), "bg"),
    "skeletonSpace/Rocket1_Role": (X, 110, 280, (230, 120, 40), "up"), "skeletonSpace/Rocket3_Role": (X, 130, 320, (60, 120, 220), "up"),
    "skeletonSpace/Satellite2_Role": (X, 280, 150, (180, 180, 120), "left"), "skeletonSpace/UFO_Role": (X, 260, 130, (150, 150, 170), "left"),
    "skeletonSpace/Alien1_Role": (X, 170, 220, (120, 220, 120), "right"), "skeletonSpace/Alien2_Role": (X, 170, 220, (200, 120, 220), "right"),
    "skeletonSpace/SpaceStation_Role": (X, 400, 200, (170, 180, 200), "left"), "skeletonSpace/SpaceShuttle_Role": (X, 320, 140, (230, 230, 240), "left"),
    "skeletonSpace/PirateSpacecraft_Prop": (X, 320, 160, (70, 60, 80), "left"), "skeletonSpace/Cloud1_BG": (X, 300, 120, (230, 230, 240), "bg"),
    "skeletonSpace/Cloud2_BG": (X, 260, 100, (220, 225, 240), "bg"), "skeletonSpace/Cloud3_BG": (X, 220, 90, (210, 220, 235), "bg"),
    "skeletonSpace/Asteroidbelt": (X, 800, 120, (120, 100, 80), "bg"),
    "skeletonSpace/Spacecraft_Anim": ("skeletonSpace/Spacecraft_Anim.atlas", 200, 80, (200, 200, 210), "bg"),
}


def creature(w, h, color, facing, label):
    """The body/photo look: one solid shape with a front marker (eye on the facing side, nose up, tip down)."""
    im = Image.new("RGBA", (w, h), (0, 0, 0, 0))
    d = ImageDraw.Draw(im)
    if facing == "up":
        d.polygon([(0, h - 1), (0, h // 4), (w // 2, 0), (w - 1, h // 4), (w - 1, h - 1)], fill=color)
        d.ellipse((w // 2 - w // 6, h // 4, w // 2 + w // 6, h // 4 + w // 3), fill=(30, 30, 30))
    elif facing == "hook":
        d.polygon([(w // 3, 0), (2 * w // 3, 0), (2 * w // 3, h - w), (w // 2, h - 1), (w // 3, h - w)], fill=color)
    else:
        d.ellipse((0, 0, w - 1, h - 1), fill=color)
        if facing != "bg":
            e, x = max(6, min(w, h) // 8), w // 8 if facing == "left" else w - w // 8 - max(6, min(w, h) // 8)
            d.ellipse((x, h // 3, x + e, h // 3 + e), fill=(20, 20, 20))
    if label and min(w, h) >= 50 and facing not in ("hook", "bg"):
        word(d, (w // 5, h // 2, 4 * w // 5, h // 2 + h // 5), label, (0, 0, 0) if sum(color) > 450 else (255, 255, 255))
    return im


def skel_bytes(w, h, slots, anims):
    """Spine 3.5 binary: header, root bone, slots (name, region, x, y, w, h, colour, shown), default skin, animations."""
    out = bytearray()
    vi = lambda n: out.extend(bytes([n]) if n < 128 else bytes([(n & 127) | 128, n >> 7]))
    st = lambda t: (vi(0) if t is None else (vi(len(t) + 1), out.extend(t.encode())))
    fl = lambda *v: out.extend(struct.pack(">%df" % len(v), *v))
    col = lambda c: out.extend(struct.pack(">I", c))
    st("placeholder"), st("3.5.51"), fl(w, h), out.append(0)          # hash, version, size, nonessential=false
    vi(1), st("root"), fl(0, 0, 0, 1, 1, 0, 0, 0), vi(0)             # bones: root, transform mode normal
    vi(len(slots))
    for name, region, _, _, _, _, c, shown in slots:
        st(name), vi(0), col(c), st(region if shown else None), vi(0)
    vi(0), vi(0), vi(0), vi(len(slots))                               # no ik/transform/path constraints; default skin
    for i, (name, region, x, y, rw, rh, _, _) in enumerate(slots):
        vi(i), vi(1), st(region), st(region), out.append(0), st(None), fl(0, x, y, 1, 1, rw, rh), col(0xFFFFFFFF)
    vi(0), vi(0), vi(len(anims))                                      # no other skins, no events
    for name, dur, lift, tint_slot, tint in anims:
        st(name)
        if tint_slot is None:
            vi(0)
        else:
            base = slots[tint_slot][6]
            vi(1), vi(tint_slot), vi(1), out.append(1), vi(3)        # slot colour timeline, 3 frames
            for t, c in ((0, base), (dur / 2, tint & ~0xFF | base & 0xFF), (dur, base)):
                fl(t), col(c), t < dur and out.append(0)
        vi(1), vi(0), vi(1), out.append(1), vi(3)                     # root translate timeline, 3 frames
        for t, y in ((0, 0), (dur / 2, lift), (dur, 0)):
            fl(t, 0, y), t < dur and out.append(0)
        out.extend(bytes(6))                                          # no ik/transform/path/deform/draw order/event timelines
    return bytes(out)


def skeletons():
    """4 slots photo, body, circle, deco (setup pose shows photo only; backgrounds: 1 slot body), one region each
    named <Skeleton>_<slot>; animations idle, move, happy (root translate bob; happy also tints slot 1)."""
    atlases = {}
    for rel, (atl, w, h, color, facing) in SKELETONS.items():
        name = os.path.basename(rel)
        label = name.split("_")[0].replace("TheButterflyFish", "Butterfly").replace("VelvaRoAstronaut", "Astronaut")
        label = label.replace("beibeimonkey", "Beibei").replace("PirateSpacecraft", "Pirate").replace("CoarseSkinDream", "Coral")
        regs = atlases.setdefault(atl, {})
        light = tuple((v + 255) // 2 for v in color)
        if facing == "bg":
            regs[name + "_body"] = creature(w, h, color, facing, label)
            slots = [("body", name + "_body", 0, 0, w, h, 0xFFFFFF4C if "Light" in name else 0xFFFFFFFF, True)]
        else:
            c, dd = min(w, h) * 9 // 20, max(12, min(w, h) // 5)
            cx = {"left": -w / 2 + c / 2 + w / 10, "right": w / 2 - c / 2 - w / 10}.get(facing, 0)
            cy = {"up": h / 2 - c / 2 - h / 10, "hook": -h / 2 + c / 2}.get(facing, -h / 6)
            regs[name + "_photo"] = creature(w, h, light, facing, label)
            regs[name + "_body"] = creature(w, h, color, facing, label)
            regs[name + "_circle"] = shape(c, c, (255, 220, 180), kind="ellipse")
            regs[name + "_deco"] = shape(dd, dd, tuple(v // 2 for v in color), kind="ellipse")
            slots = [("photo", name + "_photo", 0, 0, w, h, 0xFFFFFFFF, True), ("body", name + "_body", 0, 0, w, h, 0xFFFFFFFF, False),
                     ("circle", name + "_circle", cx, cy, c, c, 0xFFFFFFFF, False),
                     ("deco", name + "_deco", 0, h / 2 - dd / 2, dd, dd, 0xFFFFFFFF, False)]
        anims = [("idle", 1.0, 4.0, None, 0), ("move", 0.5, 8.0, None, 0), ("happy", 0.6, 16.0, len(slots) - 1 if len(slots) < 2 else 1, 0xFFFF80FF)]
        with open(path(rel + ".skel"), "wb") as f:
            f.write(skel_bytes(w, h, slots, anims))
    for head, c in (("beibeimonkey_Head", BROWN), ("VelvaRoAstronaut_Head", (200, 200, 215))):
        atlases[P][head] = shape(160, 160, c, "Head", "ellipse", (0, 0, 0))
    for atl, regs in atlases.items():
        atlas(atl, regs)


if __name__ == "__main__":
    ui_assets()
    cards()
    sounds()
    particles()
    skeletons()
