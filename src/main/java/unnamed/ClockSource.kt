package unnamed

/**
 * The taximeter's clock, handed to FareCalculator, which keeps it but reads
 * System.currentTimeMillis() itself.
 */
class ClockSource
