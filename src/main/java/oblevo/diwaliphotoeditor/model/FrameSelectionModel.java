/*
 * Pairs two ints set together by the constructor and changeable through setters;
 * SelectFrameAdapter passes frameThumb to setImageResource, so that field holds a drawable
 * resource id.
 */
package oblevo.diwaliphotoeditor.model;

public class FrameSelectionModel {

    int frameThumb;
    int frameImg;

    public int getFrameThumb() {
        return frameThumb;
    }

    public void setFrameThumb(int frameThumb) {
        this.frameThumb = frameThumb;
    }


    public int getFrameImg() {
        return frameImg;
    }

    public void setFrameImg(int frameImg) {
        this.frameImg = frameImg;
    }

    public FrameSelectionModel(int frameThumb,int frameImg) {
        this.frameThumb = frameThumb;
        this.frameImg = frameImg;
    }
}
