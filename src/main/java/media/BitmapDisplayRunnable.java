package media;

import androidx.media3.extractor.ExtractorOutput;

/** The merged player code's name for media3's ExtractorOutput. */
public interface BitmapDisplayRunnable extends ExtractorOutput {
}
