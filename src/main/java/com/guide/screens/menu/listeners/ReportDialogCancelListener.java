package com.guide.screens.menu.listeners;

/**
 * Closes the report dialog, as the review dialog's negative button does.
 */
public class ReportDialogCancelListener extends ReviewDialogCancelListener {
}
