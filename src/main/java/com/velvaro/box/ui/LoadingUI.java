/*
 * Shows the loading screen and drives the start of the game. The constructor blocks until the ui
 * atlas is loaded, lays out a logo, a line, five planets and a UFO relative to that line, and
 * moves the UFO 520 units over four seconds; act() hides each planet as the UFO passes it. When
 * the move ends it opens the main scene, and on a first run the help window too. Meanwhile it asks
 * a server for the app version, compares it with the installed one and dispatches the result as an
 * event. Three more atlases load bit by bit on each draw() call.
 */
package com.velvaro.box.ui;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.velvaro.box.scene.MainScene;
import com.zalvefen.magicbox.bean.User;
import com.zalvefen.magicbox.platform.PlatformManager;
import com.zalvefen.magicbox.utils.EventMessage;
import com.zalvefen.magicbox.utils.FileUtil;
import com.zalvefen.magicbox.utils.HttpUtil;

import org.welnetia.framework.GameManager;
import org.welnetia.framework.Logger;
import org.welnetia.framework.PlatformInterface;
import org.welnetia.framework.ResourceManager;
import org.welnetia.framework.message.DataBundle;
import org.welnetia.framework.message.MessageDispatcher;
import org.welnetia.framework.ui.BaseGroup;
import org.welnetia.framework.ui.UIFactory;

/**
 * Loading加载界面
 */
public class LoadingUI extends BaseGroup {

    private Image ufo;
    private Image planet1;
    private Image planet2;
    private Image planet3;
    private Image planet4;
    private Image planet5;

    public LoadingUI() {
        // finishLoading blocks until the atlas is loaded, because every getImage call below reads
        // regions from it.
        ResourceManager.load("bbpicture/ui.txt", TextureAtlas.class);   //首先加载ui
        ResourceManager.finishLoading();
        setBackgroundColor(new Color(0f, 0.631372549f, 0.9137254902f, 1f));

        Image image;
        image = UIFactory.getImage("bbpicture/ui.txt", "logo");
        addChild(image, "logo", "", Relative_In_Top, new Vector2(0, -160));

        image = UIFactory.getImage("bbpicture/ui.txt", "loading_line");
        addChild(image, "line", "", Relative_In_Bottom, new Vector2(0, 200));

        ufo = UIFactory.getImage("bbpicture/ui.txt", "loading_ufo");


        planet1 = UIFactory.getImage("bbpicture/ui.txt", "loading_xingqiu5");
        planet2 = UIFactory.getImage("bbpicture/ui.txt", "loading_xingqiu4");
        planet3 = UIFactory.getImage("bbpicture/ui.txt", "loading_xingqiu2");
        planet4 = UIFactory.getImage("bbpicture/ui.txt", "loading_xingqiu1");
        planet5 = UIFactory.getImage("bbpicture/ui.txt", "loading_xingqiu3");

        // Each planet is placed relative to the child named "line", so the line must be added
        // before them.
        addChild(planet1, "planet1", "line", Relative_In_Left, new Vector2(60, 20));
        addChild(planet2, "planet2", "line", Relative_In_Left, new Vector2(160, -20));
        addChild(planet3, "planet3", "line", Relative_In_Left, new Vector2(260, 20));
        addChild(planet4, "planet4", "line", Relative_In_Left, new Vector2(360, -15));
        addChild(planet5, "planet5", "line", Relative_In_Left, new Vector2(480, 0));

        // The UFO starts at the line's left end; the 520-unit move below carries it across all
        // five planets.
        addChild(ufo, "ufo", "line", Relative_Out_Left, new Vector2(80, -40));

        // The run step executes only after the four-second move has finished, so the main scene
        // opens once the animation is done.
        ufo.addAction(Actions.sequence(Actions.moveBy(520, 0, 4f),Actions.run(new Runnable() {
            @Override
            public void run() {
                GameManager.showWindow(new MainScene());
                // The guide flag is cleared and saved before the help window opens, so the help
                // appears only on the launch where the saved flag was still true.
                if (User.getInstance().showMainGuide) {
                    User.getInstance().showMainGuide = false;
                    FileUtil.shareFile().saveUserData(User.getInstance());
                    GameManager.showWindow(new MainHelpUI(), true);
                }
            }
        })));

        Image image1 = UIFactory.getImage("bbpicture/ui.txt", "publish");
        // Only alpha changes, to 0.4; the image keeps its own tint.
        image1.setColor(image1.getColor().r, image1.getColor().g, image1.getColor().b, 0.4f);
        addChild(image1, "public", "", Relative_In_Bottom, new Vector2(0, 30));
        // The request is asynchronous, so the constructor carries on while the reply is handled
        // later on the render thread.
        queryAppVersion("https://www.appserver.example/app/version/?id=1");

        // These loads are only queued here; draw() calls ResourceManager.update each frame to
        // advance them.
        ResourceManager.load("particle/particle.txt", TextureAtlas.class);
        ResourceManager.load("skeleton/Purikura.txt", TextureAtlas.class);
        ResourceManager.load("skeleton/sea_resource.txt", TextureAtlas.class);
    }


    /**
     * The callback runs off the render thread; both outcomes post their work back with
     * postRunnable.
     */
    private void queryAppVersion(String url) {
        HttpUtil.sendHttpGet(url, new HttpUtil.HttpCallback(){

            @Override
            public void onResponse(Net.HttpResponse response) {
                final String resultString = response.getResultAsString();
                Logger.log("resultString : " + resultString);
                // Parsed and dispatched on the render thread, where the listeners live; a reply
                // that does not parse dispatches nothing.
                Gdx.app.postRunnable(new Runnable() {
                    public void run() {
                        try {
                            handleQueryAppVersionResult(resultString);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailed(Throwable throwable) {
                // A failed request dispatches no version event.
                Gdx.app.postRunnable(new Runnable() {
                    public void run() {

                    }
                });
            }
        });
    }

    // 处理请求App版本结果
    private void handleQueryAppVersionResult(String resultString){
        if(resultString == null || resultString.length() == 0){
            return;
        }

        JsonReader jsonReader = new JsonReader();
        // libGDX getString and getBoolean throw when a key is missing, so a reply without any one
        // of these fields ends here and the caller's catch leaves nothing dispatched.
        JsonValue root = jsonReader.parse(resultString);
        String androidVersion = root.getString("and_version");
        boolean forceUpdate = root.getBoolean("force");
        String name = root.getString("name");
        String iosPath = root.getString("ios");
        boolean result = root.getBoolean("result");
        String androidPath = root.getString("android");
        String iosVersion = root.getString("ios_version");


        String share_url = root.getString("share_url");
        String share_title = root.getString("share_title");
        String share_content = root.getString("share_content");
        String share_icon = root.getString("share_icon");


        Logger.log("androidVersion: " + androidVersion);
        Logger.log("forceUpdate: " + forceUpdate);
        Logger.log("name: " + name);
        Logger.log("iosPath: " + iosPath);
        Logger.log("result: " + result);
        Logger.log("androidPath: " + androidPath);
        Logger.log("iosVersion: " + iosVersion);
        Logger.log("share_url: " + share_url);
        Logger.log("share_title: " + share_title);
        Logger.log("share_content: " + share_content);
        Logger.log("share_icon: " + share_icon);

        // The installed version name, compared segment by segment with the server's version below.
        String curVersionName = PlatformManager.getInterface(PlatformInterface.class).getVersionName();

        boolean appNeedUpdate = false;
        // When the server reports result false, nothing further happens: no icon download and no
        // event.
        if(result) {
            // On other application types the comparison is skipped and appNeedUpdate stays false.
            if (Gdx.app.getType() == Application.ApplicationType.Desktop ||
                    Gdx.app.getType() == Application.ApplicationType.Android ||
                    Gdx.app.getType() == Application.ApplicationType.iOS) {
                // Only Android uses and_version; Desktop and iOS both compare against ios_version.
                String version = Gdx.app.getType() == Application.ApplicationType.Android ? androidVersion : iosVersion;

                String[] curVersion = curVersionName.split("\\.");
                String[] newVersion = version.split("\\.");

                // Only the segments both versions have are compared. With an installed 1.2 and a
                // server 1.2.1, both segments match and no update is flagged.
                int minVersionNameNum = curVersion.length > newVersion.length ? newVersion.length : curVersion.length;
                for(int index = 0; index < minVersionNameNum; index++) {
                    // 数字段按长度优先比较, 使 "10" 大于 "9"
                    int diff = curVersion[index].length() != newVersion[index].length()
                            ? curVersion[index].length() - newVersion[index].length()
                            : curVersion[index].compareTo(newVersion[index]);
                    // Example: installed 1.9.3 against 1.10.0; segment 0 ties, and at segment 1
                    // "9" is shorter than "10", so diff is -1 and an update is flagged.
                    if(diff < 0) {
                        appNeedUpdate = true;
                        break;
                    }
                    // A higher installed segment settles it with no update, e.g. installed 2.0
                    // against 1.9.
                    if(diff > 0) {
                        break;
                    }
                }
            }

            if(share_icon != null && share_icon.length() > 0) {
                //分享
                HttpUtil.sendHttpGet(share_icon, new HttpUtil.HttpCallback(){
                    @Override
                    public void onResponse(Net.HttpResponse response) {
                        // The raw bytes are captured here and then decoded and written on the
                        // render thread.
                        final byte[] result = response.getResult();
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                Pixmap pixmap = new Pixmap(result, 0, result.length);
                                String path = PlatformManager.getInterface(PlatformInterface.class).getWritablePath();
                                // The icon is written under the platform's writable path,
                                // replacing any earlier copy with the same name.
                                PixmapIO.writePNG(Gdx.files.absolute(path + "share_icon.jpg"), pixmap);
                                pixmap.dispose();
                            }
                        });
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        System.out.println(throwable);
                    }
                });
            }

            // The event carries the computed flag along with every field as received. It is
            // dispatched whenever result is true, without waiting for the icon download.
            DataBundle bundle = new DataBundle();
            bundle.setEvent(EventMessage.event_receive_server_app_version_message);
            bundle.set("appNeedUpdate", appNeedUpdate);
            bundle.set("androidVersion", androidVersion);
            bundle.set("forceUpdate", forceUpdate);
            bundle.set("name", name);
            bundle.set("iosPath", iosPath);
            bundle.set("result", result);
            bundle.set("androidPath", androidPath);
            bundle.set("iosVersion", iosVersion);
            bundle.set("share_url", share_url);
            bundle.set("share_title", share_title);
            bundle.set("share_content", share_content);
            bundle.set("share_icon", share_icon);
            MessageDispatcher.dispatchEventMessage(bundle);

        }
    }

    @Override
    public void act(float delta) {
        // super.act runs first so the comparisons below see the UFO position after this frame's
        // move.
        super.act(delta);

        // Planets 1 to 4 hide once the UFO's right edge passes their centre. Nothing here shows
        // them again.
        if (ufo.getX(Align.right) > planet1.getX(Align.center)) {
            planet1.setVisible(false);
        }
        if (ufo.getX(Align.right) > planet2.getX(Align.center)) {
            planet2.setVisible(false);
        }
        if (ufo.getX(Align.right) > planet3.getX(Align.center)) {
            planet3.setVisible(false);
        }
        if (ufo.getX(Align.right) > planet4.getX(Align.center)) {
            planet4.setVisible(false);
        }
        // The last planet waits until the UFO's right edge is 20 units past its own right edge.
        if (ufo.getX(Align.right) >= planet5.getX(Align.right) + 20) {
            planet5.setVisible(false);
        }

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Runs after drawing on each frame, advancing the atlases queued in the constructor a step
        // at a time.
        ResourceManager.update();   //加载资源
    }
}
