/*
 * Function1 whose behaviour depends on which constructor set kind: it either turns a dues
 * definition into a bullet line or loads a cached license for a context.
 */
package app.apartment;

import android.content.Context;

import com.bradetor.apartmankolay.PeriodsActivity;

import money.MoneyFormat;
import kotlin.jvm.functions.Function1;

/** Tür 0: aidat tanımını madde satırı olarak yazar; tür 1: verilen bağlam için önbellekteki lisansı yükler. */
public final class PeriodLineFormatter implements Function1 {
    public final /* synthetic */ int kind;

    public PeriodLineFormatter() {
        this.kind = 1;
    }

    /**
     * The activity argument is not kept. This constructor only sets kind 0, and
     * getDistributionLabel is reached statically.
     */
    public PeriodLineFormatter(PeriodsActivity activity) {
        this.kind = 0;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // Input must be a DuesDefinition, or the cast throws ClassCastException.
                DuesDefinition it = (DuesDefinition) obj;
                return "• " + it.name + ": " + MoneyFormat.format(it.amountKurus) + " (" + PeriodsActivity.getDistributionLabel(it.distributionType) + ")";
            default:
                Context context = (Context) obj;
                return LicenseManager.loadCachedLicense(context);
        }
    }
}
