/*
 * Overlay view that draws a glow on the left and right edges of the drag layer. DragController
 * writes leftIntensity, rightIntensity and offsetY and invalidates the affected strip. onDraw then
 * builds or reuses cached gradients and lets drawGlow paint each side with an intensity above
 * zero.
 */
package app.drag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.view.View;

public final class EdgeGlowView extends View {

  public int glowWidth = 0;
  public int fillWidth = 0;
  public int cornerRadius = 0;

  public float leftIntensity = 0f;
  public float rightIntensity = 0f;
  public int offsetY = 0;

  public int edgeColor;
  public int fillColor;
  public int glowColor;
  public boolean fillDisabled;

  public LinearGradient leftGradient, rightGradient;
  public RadialGradient cornerGradient;

  public int cachedWidth, cachedHeight;

  public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  public final Matrix matrix = new Matrix();

  /**
   * Never takes clicks or focus, and is hidden from accessibility services.
   */
  public EdgeGlowView(Context context) {
    super(context);
    setClickable(false);
    setFocusable(false);
    setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
  }

  /**
   * Converts 0..1 opacity to a 0..255 alpha byte, clamped. Example: 0.7 gives round(178.5) = 179.
   */
  public static int toAlphaByte(float alpha) {
    int byteAlpha = Math.round(alpha * 255f);
    if (byteAlpha < 0) return 0;
    if (byteAlpha > 255) return 255;
    return byteAlpha;
  }

  /**
   * Paints three layers on one side. First a linear strip glowWidth wide at 70% of intensity. Then
   * a radial spot centred at offsetY and clipped to that strip. Last a solid fill fillWidth wide
   * whose alpha is intensity cubed, skipped below 0.01, that is below an intensity of about 0.215.
   * Example: intensity 0.5 gives 0.125, alpha 32.
   */
  public void drawGlow(Canvas canvas, boolean isLeftSide, float intensity, int totalWidth, int totalHeight) {
    float left = isLeftSide ? 0f : totalWidth - glowWidth;
    float right = isLeftSide ? glowWidth : totalWidth;
    LinearGradient activeGradient = isLeftSide ? leftGradient : rightGradient;

    paint.setShader(activeGradient);
    paint.setAlpha(toAlphaByte(0.7f * intensity));
    canvas.drawRect(left, 0f, right, totalHeight, paint);

    if (cornerGradient != null) {
      // Squeezing x by half turns the radial circle into an ellipse half as wide, centred on the
      // edge itself, so the clip keeps only its inner half.
      matrix.setScale(0.5f, 1f);
      matrix.postTranslate(isLeftSide ? 0f : totalWidth, offsetY);
      cornerGradient.setLocalMatrix(matrix);

      paint.setShader(cornerGradient);
      paint.setAlpha(toAlphaByte(intensity));

      int saveCount = canvas.save();
      canvas.clipRect(left, 0f, right, totalHeight);
      canvas.drawRect(left, offsetY - cornerRadius, right, offsetY + cornerRadius, paint);
      canvas.restoreToCount(saveCount);
    }

    if (!fillDisabled) {
      float adjustedIntensity = intensity * intensity * intensity;
      if (adjustedIntensity > 0.01f) {
        paint.setShader(null);
        paint.setColor(fillColor);
        paint.setAlpha(toAlphaByte(adjustedIntensity));
        float fillLeft = isLeftSide ? 0f : totalWidth - fillWidth;
        float fillRight = isLeftSide ? fillWidth : totalWidth;
        canvas.drawRect(fillLeft, 0f, fillRight, totalHeight, paint);
      }
    }
  }

  /**
   * Three colors for the gradient stops at 0, 0.45 and 1, built with glowColor, 32% of it and 0 as
   * the second argument.
   */
  public int[] buildColors(int baseColor) {
    return new int[] {
      K.a_2.g(baseColor, glowColor),
      K.a_2.g(baseColor, Math.round(glowColor * 0.32f)),
      K.a_2.g(baseColor, 0)
    };
  }

  @Override
  public void onDraw(Canvas canvas) {
    int totalWidth = getWidth();
    int totalHeight = getHeight();

    if (glowWidth <= 0 || totalWidth <= 0 || totalHeight <= 0) return;
    if (leftIntensity <= 0 && rightIntensity <= 0) return;

    // Gradients are cached and rebuilt only when one is missing or the view size differs from the
    // cached size.
    if (leftGradient == null || rightGradient == null || cornerGradient == null ||
        totalWidth != cachedWidth || totalHeight != cachedHeight) {

      float[] positions = {0f, 0.45f, 1f};

      leftGradient = new LinearGradient(0, 0, glowWidth, 0, buildColors(edgeColor), positions, Shader.TileMode.CLAMP);
      // Runs from the right edge inward, so its first stop sits at the edge like the left
      // gradient's.
      rightGradient = new LinearGradient(totalWidth, 0, totalWidth - glowWidth, 0, buildColors(edgeColor), positions, Shader.TileMode.CLAMP);
      cornerGradient = new RadialGradient(0, 0, cornerRadius, buildColors(fillColor), positions, Shader.TileMode.CLAMP);

      cachedWidth = totalWidth;
      cachedHeight = totalHeight;
    }

    if (leftIntensity > 0) {
      drawGlow(canvas, true, leftIntensity, totalWidth, totalHeight);
    }
    if (rightIntensity > 0) {
      drawGlow(canvas, false, rightIntensity, totalWidth, totalHeight);
    }

    paint.setShader(null);
  }
}
