package D3;

import java.io.IOException;

/** The byte reader an image header parser reads through. */
public interface k_2 {
    short h() throws IOException;

    int n() throws IOException;

    int p(int length, byte[] buffer) throws IOException;

    long skip(long total) throws IOException;
}
