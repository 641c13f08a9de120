/*
 * Holds four fixed groups of twelve mipmap image resource ids and packages them, each with a
 * thumbnail icon id, into PatternObject entries. getPatternObjectList is the only way out of the
 * class: each call builds a fresh list of four entries. The elements of that list point at the
 * same static arrays, so the arrays are shared across calls.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.collage.resource;

import java.util.ArrayList;
import java.util.List;

import vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos.R;

public class ConfigPattern {

    /**
     * Resource ids are compile-time ints from R, so any array here can be passed straight to an
     * image loader or an adapter that shows resource images.
     */
    private static final int[] mCute = new int[]{
            R.mipmap.cute1,
            R.mipmap.cute2,
            R.mipmap.cute3,
            R.mipmap.cute4,
            R.mipmap.cute5,
            R.mipmap.cute6,
            R.mipmap.cute7,
            R.mipmap.cute8,
            R.mipmap.cute9,
            R.mipmap.cute10,
            R.mipmap.cute11,
            R.mipmap.cute12

    };

    private static final int[] mStory = new int[]{
            R.mipmap.tory1,
            R.mipmap.tory2,
            R.mipmap.tory3,
            R.mipmap.tory4,
            R.mipmap.tory5,
            R.mipmap.tory6,
            R.mipmap.tory7,
            R.mipmap.tory8,
            R.mipmap.tory9,
            R.mipmap.tory10,
            R.mipmap.tory11,
            R.mipmap.tory12
    };

    private static final int[] mViolet = new int[]{
            R.mipmap.violet1,
            R.mipmap.violet2,
            R.mipmap.violet3,
            R.mipmap.violet4,
            R.mipmap.violet5,
            R.mipmap.violet6,
            R.mipmap.violet7,
            R.mipmap.violet8,
            R.mipmap.violet9,
            R.mipmap.violet10,
            R.mipmap.violet11,
            R.mipmap.violet12
    };

    private static final int[] mLove = new int[]{
            R.mipmap.heart1,
            R.mipmap.heart2,
            R.mipmap.heart3,
            R.mipmap.heart4,
            R.mipmap.heart5,
            R.mipmap.heart6,
            R.mipmap.heart7,
            R.mipmap.heart8,
            R.mipmap.heart9,
            R.mipmap.heart10,
            R.mipmap.heart11,
            R.mipmap.heart12
    };

    /**
     * The order of the adds fixes each group's index: position 0 is mStory with icon_stories, 1 is
     * mLove, 2 is mCute and 3 is mViolet. A caller picking by index relies on this order.
     */
    public static List<PatternObject> getPatternObjectList() {
        List<PatternObject> patternObjects = new ArrayList<>();

        // The static array goes in by reference, not as a copy, so changing an element of
        // listimages changes it in every list this method returns.
        patternObjects.add(new PatternObject(R.mipmap.icon_stories, mStory));
        patternObjects.add(new PatternObject(R.mipmap.icon_heart, mLove));
        patternObjects.add(new PatternObject(R.mipmap.icon2, mCute));
        patternObjects.add(new PatternObject(R.mipmap.icon_violet, mViolet));
        return patternObjects;
    }
}
