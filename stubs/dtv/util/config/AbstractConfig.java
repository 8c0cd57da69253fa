/*
 * Part of the stand-in for the closed dtv.util vendor library (not available): common base of the configuration nodes ConfigHelper builds.
 */
package dtv.util.config;

/**
 * A configuration node that knows where it was defined.
 */
public abstract class AbstractConfig implements IConfigObject, IHasSourceDescription {

    private String sourceDescription_;

    /**
     * @see IHasSourceDescription#getSourceDescription()
     */
    @Override
    public String getSourceDescription() {
        return sourceDescription_;
    }

    /**
     * Set by ConfigHelper while reading: file and element path.
     */
    public void setSourceDescription(String argSourceDescription) {
        sourceDescription_ = argSourceDescription;
    }
}
