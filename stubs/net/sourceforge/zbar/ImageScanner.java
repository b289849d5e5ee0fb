/*
 * Stands in for the ZBar Android binding's net.sourceforge.zbar.ImageScanner (JNI over libzbarjni/libiconv, not
 * served). It loads no native library: it hands the luminance plane of the frame (within the crop) on to ZXing
 * (com.google.zxing:core) and keeps what ZXing finds (QR codes and the usual 1D/2D codes) as the last results.
 */
package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

public class ImageScanner {
	private final MultiFormatReader reader = new MultiFormatReader();
	private SymbolSet results = new SymbolSet();

	public ImageScanner() {
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		reader.setHints(hints);
	}

	/** ZBar's scan density settings; ZXing always looks at the whole crop, so there is nothing to set. */
	public void setConfig(int symbology, int config, int value) {
	}

	/** Scans the frame: the number of codes found (0 if none), as ZBar returns it. */
	public int scanImage(Image image) {
		results = new SymbolSet();
		if (image.data == null || image.cropWidth == 0 || image.cropHeight == 0) {
			return 0;
		}
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.data, image.width, image.height,
				image.cropX, image.cropY, image.cropWidth, image.cropHeight, false);
		try {
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			results.add(result.getText());
		} catch (ReaderException e) {
			// no code in this frame
		} finally {
			reader.reset();
		}
		return results.size();
	}

	public SymbolSet getResults() {
		return results;
	}
}
