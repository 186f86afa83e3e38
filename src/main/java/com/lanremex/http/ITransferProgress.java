package com.lanremex.http;

/**
 * Progress of one file's transfer, as UploadFile holds it. TransferProgress implements it.
 */
public interface ITransferProgress {

}
