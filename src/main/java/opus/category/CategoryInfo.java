package opus.category;

import java.util.List;

/**
 * A category of the categories page: built-in (from an asset list and the apps' declared
 * category) or custom (from the stored JSON), with the apps it holds.
 */
public final class CategoryInfo {
    /** ApplicationInfo category the built-in collects, -1 for none. */
    public int declaredCategory;
    public String name;
    public String assetFile;
    public String glyphResName;
    public int glyphResId;
    public boolean custom;
    public List apps;
    /** Count shown by the category picker, -1 until it is known. */
    public int appCount;

    public CategoryInfo() {
    }

    public CategoryInfo(int declaredCategory, String name, String assetFile, String glyphResName) {
        this.declaredCategory = declaredCategory;
        this.name = name;
        this.assetFile = assetFile;
        this.glyphResName = glyphResName;
    }

    public int getAppCount() {
        return apps == null ? 0 : apps.size();
    }

    /** Changes when the shown glyph changes, so a reload with a new icon refreshes the list. */
    public int sortKey() {
        return glyphResName == null ? 0 : glyphResName.hashCode();
    }
}
