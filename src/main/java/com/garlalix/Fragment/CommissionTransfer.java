package com.garlalix.Fragment;

/**
 * Moving the commission balance to the main or AEPS wallet, opened from the commission balance on
 * History. WalletToWalletTransfer already holds that screen: the commission balance and its
 * transfer (Config.COMMSSION_TRANSFER), beside the wallet transfer.
 */
public class CommissionTransfer extends WalletToWalletTransfer {
}
