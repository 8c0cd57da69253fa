/*
 * Stand-in for dtv.util.config.ClassConfig of the closed dtv.util vendor library (not available):
 * the members this project calls, written from its callers.
 */
package dtv.util.config;

/**
 * dtype="Class": the name of a class, loaded when first asked for.
 *
 * @param <T> the type the class must have
 */
public class ClassConfig<T> extends AbstractValueConfig<Class<? extends T>> {

    private Class<? extends T> class_;

    @Override
    protected Class<? extends T> parse(String argText) {
        class_ = null;
        return null;
    }

    /**
     * @return the named class, null when no name is set
     * @throws IllegalStateException when the class can't be loaded
     */
    @Override
    @SuppressWarnings("unchecked")
    public Class<? extends T> getValue() {
        String name = toString().trim();
        if (class_ == null && name.length() > 0) {
            try {
                class_ = (Class<? extends T>) Class.forName(name);
            } catch (ClassNotFoundException ex) {
                throw new IllegalStateException("class [" + name + "] not found (" + getSourceDescription() + ")", ex);
            }
        }
        return class_;
    }
}
