package callbacks;

/** The caller that opened the classic-theme offer itself (ThemePickerDialog mode 1); held as its payload. */
public interface PromptCallback {
}
