// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): what a MagicIndicator shows and feeds
// with the pager's movements.
package net.lucode.hackware.magicindicator.abs;

/**
 * There is no detach or data-change call here, unlike the library's interface.
 */
public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttachToMagicIndicator();
}
