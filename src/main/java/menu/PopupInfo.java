/*
 * Immutable record of one shown menu; with no equals method, indexOf matches it by identity.
 */
package menu;

public class PopupInfo {
    public final MenuModel menu;

    public PopupInfo(MenuModel menu) {
        this.menu = menu;
    }
}
