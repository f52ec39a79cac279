/*
 * Holds two int fields with getters and setters; the constructor sets only effectImg, so
 * effectThumb stays 0 until setEffectThumb is called.
 */
package oblevo.diwaliphotoeditor.model;

public class EffectModel {

    int effectThumb;
    int effectImg;

    public int getEffectThumb() {
        return effectThumb;
    }

    public void setEffectThumb(int effectThumb) {
        this.effectThumb = effectThumb;
    }

    public int getEffectImg() {
        return effectImg;
    }

    public void setEffectImg(int effectImg) {
        this.effectImg = effectImg;
    }

    public EffectModel(int effectImg) {
        this.effectImg = effectImg;
    }
}
