/*
 * Describes one home-menu row by resource ids and a target class. The label, icon, target and
 * header flag are fixed at construction; the badge count and colour can be changed afterwards.
 */
package jp.qualevel.procguide.model;

/**
 * One entry of the home menu: a header (initialflg true) or an item that opens the Activity target.
 */
public final class TopMenuListItem {
    /**
     * Boxed, but filled from a primitive boolean in the constructor, so it is never null.
     */
    private final Boolean _initialflg;
    private final int _menuName;
    private final int _imageIcon;
    private final Class<?> _target;
    /**
     * Both badge values stay 0 until set, and the colour is a plain int with no check of its own.
     */
    private int _badgeCount;
    private int _badgeColor;

    /**
     * @param initialflg true for a header
     * @param menuName   string resource of the label
     * @param imageIcon  drawable resource of the icon (0 for none)
     * @param target     Activity the item opens (null for headers)
     */
    public TopMenuListItem(boolean initialflg, int menuName, int imageIcon, Class<?> target) {
        _initialflg = initialflg;
        _menuName = menuName;
        _imageIcon = imageIcon;
        _target = target;
    }

    public Boolean getInitialflg() {
        return _initialflg;
    }

    public int getMenuName() {
        return _menuName;
    }

    public int getImageIcon() {
        return _imageIcon;
    }

    public Class<?> getTarget() {
        return _target;
    }

    public int getBadgeCount() {
        return _badgeCount;
    }

    public void setBadgeCount(int badgeCount) {
        _badgeCount = badgeCount;
    }

    public int getBadgeColor() {
        return _badgeColor;
    }

    public void setBadgeColor(int badgeColor) {
        _badgeColor = badgeColor;
    }
}
