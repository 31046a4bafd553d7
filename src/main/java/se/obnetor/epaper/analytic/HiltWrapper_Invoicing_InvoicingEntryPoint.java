/*
 * Interface that adds no members; it only extends the invoicing entry point.
 */
package se.obnetor.epaper.analytic;

public interface HiltWrapper_Invoicing_InvoicingEntryPoint extends Invoicing.InvoicingEntryPoint {
}
