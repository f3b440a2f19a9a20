package adapter;

import java.io.IOException;

/** Creates media codec adapters. */
public interface HorizontalLayoutManager {
    OnboardingStep createAdapter(AutoOffTimer configuration) throws IOException;
}
