/*
 * Part of the stand-in for the closed dtv.util vendor library (not available): the "BigDecimal" dtype.
 */
package dtv.util.config;

import java.math.BigDecimal;

/**
 * dtype="BigDecimal".
 */
public class BigDecimalConfig extends AbstractValueConfig<BigDecimal> {

    @Override
    protected BigDecimal parse(String argText) {
        return new BigDecimal(argText.trim());
    }
}
