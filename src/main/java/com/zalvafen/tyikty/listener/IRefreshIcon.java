package com.zalvafen.tyikty.listener;

/**
 * Handed by a screen to DownloadHelper with each download it starts, as the owner of the icons
 * that show the download. It declares no callback: the screens refresh their icons from the
 * com.zalvafen.video.refreshUI broadcasts.
 */
public interface IRefreshIcon {
}
