/*
 * Declares a single callback for removing a border.
 */
package oblevo.diwaliphotoeditor.Interface;

public interface OnTouch {
    void removeBorder();
}
