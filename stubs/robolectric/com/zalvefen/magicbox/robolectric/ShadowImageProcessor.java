/*
 * Stand-in for the native recogniser behind ImageProcessor (its JNI library is not in the
 * repository): a Robolectric shadow of ImageProcessor's native methods that the app calls, doing
 * the work with CardRecognizer on the caller's Mats. The card images are <id>.png in the folder
 * named by the system property velvaro.card.dir (src/main/assets/card when unset).
 */
package com.zalvefen.magicbox.robolectric;

import java.io.File;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.zalvefen.magicbox.android.platform.ImageProcessor;
import com.zalvefen.magicbox.recognizer.CardRecognizer;

@Implements(ImageProcessor.class)
public class ShadowImageProcessor {
	private static CardRecognizer recognizer;
	private static String cardFolder;

	/**
	 * shouldSaveBG: the id of the card in matAddr's frame, which is copied to dstAddr as the
	 * process frame; else 341108 when matAddr's frame differs markedly from dstAddr's (the
	 * previous frame), -1 otherwise. needBreak is not used by the stand-in.
	 */
	@Implementation
	protected static int analyseImage(long matAddr, long dstAddr, boolean shouldSaveBG, boolean needBreak) {
		Mat cur = mat(matAddr), other = mat(dstAddr);
		if (shouldSaveBG) {
			cur.copyTo(other);
			return recognizer().recognise(bytes(cur), cur.cols(), cur.rows());
		}
		recognizer().analyse(bytes(other), other.cols(), other.rows());
		return recognizer().analyse(bytes(cur), cur.cols(), cur.rows());
	}

	/**
	 * Cuts the card in matAddr's frame out of its white border into bordered; -1 when the border
	 * is not all in view, and bordered gets the whole frame. isBackSide is not used by the stand-in.
	 */
	@Implementation
	protected static int killTheWhitePixel(long matAddr, long bordered, boolean isBackSide) {
		Mat src = mat(matAddr), dst = mat(bordered);
		int[] size = new int[2];
		byte[] card = recognizer().cutWhiteEdge(bytes(src), src.cols(), src.rows(), size);
		if (card == null) {
			src.copyTo(dst);
			return -1;
		}
		dst.create(size[1], size[0], CvType.CV_8UC4);
		dst.put(0, 0, card);
		return 0;
	}

	private static synchronized CardRecognizer recognizer() {
		String folder = System.getProperty("velvaro.card.dir", "src/main/assets/card");
		if (recognizer == null || !folder.equals(cardFolder)) {
			recognizer = new CardRecognizer(new File(folder));
			cardFolder = folder;
		}
		return recognizer;
	}

	private static byte[] bytes(Mat m) {
		byte[] b = new byte[(int) (m.total() * m.channels())];
		m.get(0, 0, b);
		return b;
	}

	/** A view of the caller's Mat that leaves the native object to its owner when collected. */
	private static Mat mat(long addr) {
		return new Mat(addr) {
			@Override
			protected void finalize() {
			}
		};
	}
}
