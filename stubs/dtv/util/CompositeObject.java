/*
 * Stand-in for dtv.util.CompositeObject of the closed dtv.util vendor library (not available): the members
 * this project calls, written from its callers.
 */
package dtv.util;

import java.io.Serializable;

/**
 * Value objects made of several parts, equal when all parts are equal (used as map keys).
 */
public abstract class CompositeObject implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Object[] parts_;

    protected CompositeObject(Object... argParts) {
        parts_ = argParts;
    }

    @Override
    public boolean equals(Object argObj) {
        if (argObj == this) {
            return true;
        }
        if (argObj == null || argObj.getClass() != getClass()) {
            return false;
        }
        return ObjectUtils.equivalent(parts_, ((CompositeObject) argObj).parts_);
    }

    @Override
    public int hashCode() {
        return 31 * getClass().hashCode() + ObjectUtils.getHashCode(parts_);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(getClass().getSimpleName()).append('[');
        for (int i = 0; i < parts_.length; i++) {
            sb.append(i == 0 ? "" : ", ").append(parts_[i]);
        }
        return sb.append(']').toString();
    }

    /**
     * Two parts.
     */
    public static class TwoPiece<A, B> extends CompositeObject {
        private static final long serialVersionUID = 1L;
        private final A a_;
        private final B b_;

        public TwoPiece(A argA, B argB) {
            super(argA, argB);
            a_ = argA;
            b_ = argB;
        }

        public A a() {
            return a_;
        }

        public B b() {
            return b_;
        }
    }

    /**
     * Three parts.
     */
    public static class ThreePiece<A, B, C> extends CompositeObject {
        private static final long serialVersionUID = 1L;
        private final A a_;
        private final B b_;
        private final C c_;

        public ThreePiece(A argA, B argB, C argC) {
            super(argA, argB, argC);
            a_ = argA;
            b_ = argB;
            c_ = argC;
        }

        public A a() {
            return a_;
        }

        public B b() {
            return b_;
        }

        public C c() {
            return c_;
        }
    }
}
