package app.settings;

import android.view.View;

public final class FontPickerListener implements T.p_2
{
    public final int mode;
    public final ThemePickerFragment owner;

    public FontPickerListener(ThemePickerFragment themepickerfragment, int i)
    {
        mode = i;
        owner = themepickerfragment;
    }

    /**
     * Mode 0 adds the top inset to 12dp of top padding; any other mode keeps 16dp sides and 12dp
     * top and adds the bottom inset to 14dp. The insets are returned unchanged.
     */
    @Override
    public T.m0_2 l(View view, T.m0_2 windowinsetscompat)
    {
        switch (mode)
        {
        case 0:
            // Top padding grows by the type 1 (status bar) inset
            int i = windowinsetscompat.a.f(1).b;
            view.setPadding(0, owner.dpToPx(12) + i, 0, 0);
            break;

        default:
            // Bottom padding grows by the type 2 (navigation bar) inset
            int j = windowinsetscompat.a.f(2).d;
            view.setPadding(owner.dpToPx(16), owner.dpToPx(12), owner.dpToPx(16), j + owner.dpToPx(14));
            break;
        }
        return windowinsetscompat;
    }
}
