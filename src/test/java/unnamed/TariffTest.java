/*
 * Unit tests of Tariff, which parses a slash-separated string into price fields. The second part
 * chooses how the numbers are used: with t each number fills its own field, with m the
 * town-kilometre slots hold minutes, and with f only the minimal cost, waiting and standstill
 * prices remain. A malformed string leaves every field zero.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;

import org.junit.Test;

public class TariffTest {

    @Test
    public void taximeterTariffFillsTownSuburbWaitAndStandstill() {
        // The fields after c/t are, in order: minimalCost, townKmIncluded, townKmPrice,
        // waitIncluded, waitPrice, suburbKmPrice, standstillIncluded, standstillPrice and
        // standstillMaxSpeed. Two unchecked zeros follow, then suburbKmIncluded and
        // firstKmIncluded.
        Tariff t = new Tariff("c/t/300/2/30/5/10/45/3/7/5/0/0/1/1");
        assertEquals(300, t.minimalCost);
        assertEquals(2, t.townKmIncluded);
        assertEquals(30, t.townKmPrice);
        assertEquals(5, t.waitIncluded);
        assertEquals(10, t.waitPrice);
        assertEquals(45, t.suburbKmPrice);
        assertEquals(3, t.standstillIncluded);
        assertEquals(7, t.standstillPrice);
        assertEquals(5, t.standstillMaxSpeed);
        assertEquals(1, t.suburbKmIncluded);
        assertEquals(1, t.firstKmIncluded);
        assertFalse(t.isFree());
    }

    @Test
    public void minuteTariffTakesMinutesFromTownSlotsAndDropsStandstillPrice() {
        // The town slots 10 and 8 become minutesIncluded and minutesPrice, so townKmPrice is 0,
        // and the standstill price 7 is dropped as well.
        Tariff t = new Tariff("e/m/200/10/8/5/10/0/3/7/5");
        assertEquals(10, t.minutesIncluded);
        assertEquals(8, t.minutesPrice);
        assertEquals(0, t.townKmPrice);
        assertEquals(0, t.standstillPrice);
        assertFalse(t.isFree());
    }

    @Test
    public void fixedTariffKeepsOnlyMinimalWaitAndStandstill() {
        Tariff t = new Tariff("s/f/650/2/30/5/10/45/3/7/5/4/6/1/1");
        assertEquals(650, t.minimalCost);
        assertEquals(0, t.townKmPrice);
        assertEquals(0, t.minutesPrice);
        assertEquals(10, t.waitPrice);
        assertEquals(7, t.standstillPrice);
        assertTrue(t.isFree());
    }

    @Test
    public void malformedTariffLeavesEveryFieldZero() {
        // A non-number or too few fields stops parsing with every field zero, never partly filled.
        Tariff t = new Tariff("c/t/300/x");
        assertEquals(0, t.minimalCost);
        assertEquals(0, new Tariff("s").minimalCost);
    }

    @Test
    public void toDecimalTurnsMetresIntoWholeKilometresHalfUp() {
        // 12500 metres is 12.5 km, rounded half up to 13; 12499 metres is 12.499 km, which rounds
        // to 12.
        assertEquals(new BigDecimal("13"), Tariff.toDecimal(12500f));
        assertEquals(new BigDecimal("12"), Tariff.toDecimal(12499f));
    }
}
