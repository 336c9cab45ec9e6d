/*
 * Links fare calculations to reporting: accept ignores the breakdown's contents and only calls the
 * sender's sendStatusChange, so each emitted calculation is a cue to flush unsent status changes.
 */
package unnamed;

import io.reactivex.functions.Consumer;

/**
 * Each new fare calculation (kind 0) starts the status change sender, which sends what is unsent.
 */
public final class CalculationReportConsumer implements Consumer<FareBreakdown> {
    public final ReportSender sender;
    public final int kind;

    public CalculationReportConsumer(ReportSender sender, int kind) {
        this.sender = sender;
        this.kind = kind;
    }

    @Override
    public void accept(FareBreakdown fareBreakdown) {
        sender.sendStatusChange();
    }
}
