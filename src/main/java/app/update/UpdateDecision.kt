package app.update

/**
 * What the check of an announced update decides: a DownloadPlan to fetch, or DownloadCancelled.
 */
abstract class UpdateDecision
