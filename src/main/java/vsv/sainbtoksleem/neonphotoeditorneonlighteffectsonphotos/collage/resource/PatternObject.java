/*
 * Pairs one thumbnail resource id with the array of image resource ids it stands for, as
 * ConfigPattern builds it.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.resource;

public class PatternObject {
    public int thumbnail;
    public int[] listimages;

    public PatternObject(int thumbnail, int[] listimages) {
        this.thumbnail = thumbnail;
        this.listimages = listimages;
    }

    public int getThumbnail() {
        return thumbnail;
    }

    /**
     * Setters return this, so calls can be chained on one object.
     */
    public PatternObject setThumbnail(int thumbnail) {
        this.thumbnail = thumbnail;
        return this;
    }

    public int[] getListimages() {
        return listimages;
    }

    public PatternObject setListimages(int[] listimages) {
        this.listimages = listimages;
        return this;
    }
}
