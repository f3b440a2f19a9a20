/*
 * Drives the matrix rain through two self-reposting loops that share the view's columns, random
 * source and handlers: one spawns columns, the other moves and mutates them each frame. Both stop
 * rescheduling once the view is detached, and the frame loop also stops while a resume is pending.
 */
package animated;

import java.util.Random;

/**
 * Runnable for {@link MatrixRainView}. Kind {@link #LANDSCAPE} spawns a column and runs
 * again after a jittered delay; any other kind advances the active columns, repaints and
 * posts the next frame 42 ms later.
 */
public final class MatrixRainTask implements Runnable {
    static final int LANDSCAPE = 0;

    private static final String GLYPHS = "01\u30a2\u30a4\u30a6\u30a8\u30aa\u30ab\u30ad\u30af\u30b1\u30b3ABCDEF0123456789\u30b5\u30b7\u30b9\u30bb\u30bd\u30bf\u30c1\u30c4\u30c6\u30c8\u30ca\u30cb\u30cc\u30cd\u30ce\u30cf\u30d2\u30d5\u30d8\u30db0A1B2C3D4E5F6789";

    public final int kind;
    public final MatrixRainView view;

    public MatrixRainTask(MatrixRainView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void run() {
        final MatrixRainView view = this.view;
        switch (kind) {
            default:
                final Random rng = view.random;
                if (!view.attached || view.resumePending) return;
                // The per-frame advance is densityScale times the 42 ms frame in seconds, so a
                // scale of 2 gives 0.084.
                float step = (42f * view.densityScale) / 1000f;
                long now = System.currentTimeMillis();
                // Walks exactly 12 columns, so the view's columns array must hold at least 12.
                for (int c = 0; c < 12; c++) {
                    RainColumn rc = view.columns[c];
                    if (!rc.active) continue;
                    rc.offset += step;
                    if (view.hasText) {
                        // With text, a column shows one glyph for 160 ms and is then free again; a
                        // free column takes a new glyph with a 3% chance per frame, and only when
                        // the randomly chosen source slot is non-null.
                        if (rc.sourceIndex != -1 && now >= rc.expiresAt) rc.sourceIndex = -1;
                        if (rc.sourceIndex == -1 && rng.nextFloat() < 0.03f) {
                            int s = rng.nextInt(view.glyphCount);
                            if (view.glyphs[s] != null) {
                                rc.sourceIndex = s;
                                rc.glyph = GLYPHS.charAt(rng.nextInt(GLYPHS.length()));
                                rc.expiresAt = now + 160L;
                                view.charBuffer[0] = rc.glyph;
                                rc.glyphWidth = view.trailPaint.measureText(view.charBuffer, 0, 1);
                            }
                        }
                    } else if (rng.nextFloat() < 0.15f) {
                        // Without text, each column swaps one of its first 18 cells on 15% of
                        // frames, so every column's glyphs array needs at least 18 entries.
                        int idx = rng.nextInt(18);
                        rc.glyphs[idx] = GLYPHS.charAt(rng.nextInt(GLYPHS.length()));
                    }
                }
                view.invalidate();
                view.handler.postDelayed(view.frameTask, 42);
                return;
            case LANDSCAPE:
                if (!view.attached) return;
                // Spawn a column, then run again in 300 to 1100 ms.
                view.spawnColumn(0f);
                // A draw of 0.25 gives -200, so the next spawn comes 500 ms later.
                long jitter = (long) (view.random.nextFloat() * 800f - 400f);
                view.spawnHandler.postDelayed(view.spawnTask, jitter + 700L);
        }
    }
}
