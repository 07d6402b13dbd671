// Stand-in for BadgeView 1.1 (q.rorbin.badgeview): a badge drawn over a target view.
package q.rorbin.badgeview;

public interface Badge {
    Badge setBadgeText(String badgeText);

    Badge setBadgeBackgroundColor(int color);

    Badge stroke(int color, float width, boolean isDpValue);

    Badge setBadgeTextSize(float size, boolean isSpValue);

    Badge setBadgePadding(float padding, boolean isDpValue);

    Badge setBadgeGravity(int gravity);

    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    Badge setShowShadow(boolean showShadow);

    void hide(boolean animate);
}
