/*
 * Stand-in for dtv.util.Money of the closed dtv.util vendor library (not available): the members
 * this project calls, written from its callers.
 */
package dtv.util;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * An amount in a currency.
 */
public class Money extends Number implements Comparable<Money> {

    private static final long serialVersionUID = 1L;

    private final BigDecimal amount_;
    private final Currency currency_;

    public Money(BigDecimal argAmount, Currency argCurrency) {
        amount_ = (argAmount == null) ? BigDecimal.ZERO : argAmount;
        currency_ = argCurrency;
    }

    public BigDecimal getAmount() {
        return amount_;
    }

    /**
     * @return the currency, or null when none is set
     */
    public Currency getCurrency() {
        return currency_;
    }

    @Override
    public int intValue() {
        return amount_.intValue();
    }

    @Override
    public long longValue() {
        return amount_.longValue();
    }

    @Override
    public float floatValue() {
        return amount_.floatValue();
    }

    @Override
    public double doubleValue() {
        return amount_.doubleValue();
    }

    @Override
    public int compareTo(Money argOther) {
        return amount_.compareTo(argOther.amount_);
    }

    @Override
    public boolean equals(Object argObj) {
        if (!(argObj instanceof Money)) {
            return false;
        }
        Money other = (Money) argObj;
        return amount_.compareTo(other.amount_) == 0 && ObjectUtils.equivalent(currency_, other.currency_);
    }

    @Override
    public int hashCode() {
        return 37 * amount_.stripTrailingZeros().hashCode() + ObjectUtils.getHashCode(currency_);
    }

    @Override
    public String toString() {
        return amount_.toPlainString();
    }
}
