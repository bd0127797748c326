package app.update

/**
 * State of the automatic update, as published by [UpdateManager.state]: Idle, Confirmation,
 * ConfirmationRequired, DownloadProgress, ReadyToInstall, InstallPermissionRequired or Failure.
 */
abstract class DownloadEvent
