package org.jivesoftware.ui.model;

/**
 * The unique model manager currently utilized.
 *
 *
 */
public class StationModelMgr {

    private IStationModel currStationModel_;

    /**
     * The property key is this class's fully qualified name.
     */
    public static final String SYSTEM_PROPERTY = StationModelMgr.class.getName();

    private static StationModelMgr INSTANCE;

    /**
     * Get the single instance of this guy. The system property may name a subclass to instantiate instead.
     *
     * @return a single model manager instance
     */
    public static StationModelMgr getInstance() {
        if (INSTANCE == null) {
            String className = System.getProperty(SYSTEM_PROPERTY);
            try {
                INSTANCE = (StationModelMgr)Class.forName(className).newInstance();
            } catch (Exception ex) {
                // Any failure, including an unset property (a null class name), a missing class or
                // one that isn't a StationModelMgr, falls back to this class.
                INSTANCE = new StationModelMgr();
            }
        }
        return INSTANCE;
    }

    /**
     * Get the UI station model to use
     *
     * @return a UI station model
     */
    public IStationModel getStationModel() {
        // Null until setStationModel is called.
        return currStationModel_;
    }

    /**
     * Set the station model to use
     *
     * @param argStationModel a staion model
     */
    public void setStationModel(IStationModel argStationModel) {
        currStationModel_ = argStationModel;
    }

}
