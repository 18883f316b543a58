package app.pagamenti.fragments

import app.base.SecureCacheFragment

/**
 * The POS payment step of the domestic-work payments (pagamenti LD). It is reached only through
 * app.melbelor.ClickDispatcher2 kind 22, which asks the user to confirm paying by POS
 * (R.string.msg_pagamenti_pos) before going on; it holds nothing of its own.
 */
class PosPaymentFragment : SecureCacheFragment()
