/*
 * Three lookup tables map numeric error codes to prebuilt ErrorMessage objects, and
 * ErrorUtility.getErrorMessage checks them in order: general, then cap, then promo. The key sets
 * do not overlap, so that order never changes the result. Each entry's text is resolved from
 * ApplicationInstance.context when these top-level properties are first initialized, so the
 * context must be ready by then. The text is stored as a string and stays in the language that was
 * active at that moment. Every lookup of a code returns the same shared instance.
 */
package com.ralvirex.premiumapp3.utils

import com.ralvirex.premiumapp3.R

/**
 * Several codes share one string resource but still read differently, because each entry passes
 * its own code and the constructor appends " (Code n)". For example, key 1 gives the
 * cx_error_code_1_2_4 text plus " (Code 1)". Codes 33, 38 and 200 use the resource that
 * getErrorMessage also uses as its fallback. Codes 121 and 122 are handled by getErrorMessage
 * before this table is consulted.
 */
val generalErrorCodeMap = mapOf(
    1 to ErrorMessage(1, message = R.string.cx_error_code_1_2_4),
    2 to ErrorMessage(2, message = R.string.cx_error_code_1_2_4),
    3 to ErrorMessage(3, message = R.string.cx_error_code_3),
    4 to ErrorMessage(4, message = R.string.cx_error_code_1_2_4),
    8 to ErrorMessage(8, message = R.string.cx_error_code_8_9),
    9 to ErrorMessage(9, message = R.string.cx_error_code_8_9),
    10 to ErrorMessage(10, message = R.string.cx_error_code_10),
    27 to ErrorMessage(27, message = R.string.cx_error_code_27),

    33 to ErrorMessage(33, message = R.string.cx_error_code_38_121_122_200_else),
    38 to ErrorMessage(38, message = R.string.cx_error_code_38_121_122_200_else),
    200 to ErrorMessage(200, message = R.string.cx_error_code_38_121_122_200_else),

    39 to ErrorMessage(39, message = R.string.cx_error_code_39),
    43 to ErrorMessage(43, message = R.string.cx_error_code_43),
    50 to ErrorMessage(50, message = R.string.cx_error_code_50_51_52_53),
    51 to ErrorMessage(51, message = R.string.cx_error_code_50_51_52_53),
    52 to ErrorMessage(52, message = R.string.cx_error_code_50_51_52_53),
    53 to ErrorMessage(53, message = R.string.cx_error_code_50_51_52_53),
    54 to ErrorMessage(54, message = R.string.cx_error_code_54_55_56),
    55 to ErrorMessage(55, message = R.string.cx_error_code_54_55_56),
    56 to ErrorMessage(56, message = R.string.cx_error_code_54_55_56),
    72 to ErrorMessage(72, message = R.string.cx_error_code_72),
    73 to ErrorMessage(73, message = R.string.cx_error_code_73),
    76 to ErrorMessage(76, message = R.string.cx_error_code_76),
    103 to ErrorMessage(103, message = R.string.cx_error_code_103),
    256 to ErrorMessage(256, message = R.string.cx_error_code_256)
)

/**
 * Each code from 603 to 625 has a resource of its own. All entries keep the constructor defaults:
 * the standard error title, the RED theme and the ONE_BUTTON style.
 */
val capErrorCodeMap = mapOf(
    603 to ErrorMessage(603, message = R.string.cap_error_code_603),
    604 to ErrorMessage(604, message = R.string.cap_error_code_604),
    605 to ErrorMessage(605, message = R.string.cap_error_code_605),
    606 to ErrorMessage(606, message = R.string.cap_error_code_606),
    607 to ErrorMessage(607, message = R.string.cap_error_code_607),
    608 to ErrorMessage(608, message = R.string.cap_error_code_608),
    609 to ErrorMessage(609, message = R.string.cap_error_code_609),
    610 to ErrorMessage(610, message = R.string.cap_error_code_610),
    611 to ErrorMessage(611, message = R.string.cap_error_code_611),
    612 to ErrorMessage(612, message = R.string.cap_error_code_612),
    613 to ErrorMessage(613, message = R.string.cap_error_code_613),
    614 to ErrorMessage(614, message = R.string.cap_error_code_614),
    615 to ErrorMessage(615, message = R.string.cap_error_code_615),
    616 to ErrorMessage(616, message = R.string.cap_error_code_616),
    617 to ErrorMessage(617, message = R.string.cap_error_code_617),
    618 to ErrorMessage(618, message = R.string.cap_error_code_618),
    619 to ErrorMessage(619, message = R.string.cap_error_code_619),
    620 to ErrorMessage(620, message = R.string.cap_error_code_620),
    621 to ErrorMessage(621, message = R.string.cap_error_code_621),
    622 to ErrorMessage(622, message = R.string.cap_error_code_622),
    623 to ErrorMessage(623, message = R.string.cap_error_code_623),
    624 to ErrorMessage(624, message = R.string.cap_error_code_624),
    625 to ErrorMessage(625, message = R.string.cap_error_code_625)
)

/**
 * Only these entries set isPromo to true. Codes 118 and 120 share the invalid_area text, yet their
 * suffixes differ because each entry passes its own code.
 */
val promoErrorCodeMap = mapOf(
    70 to ErrorMessage(70, message = R.string.booking_screen_promotions_invalid_message, isPromo = true),
    115 to ErrorMessage(115, message = R.string.booking_screen_promotions_invalid_ended, isPromo = true),
    116 to ErrorMessage(116, message = R.string.booking_screen_promotions_invalid_datetime, isPromo = true),
    117 to ErrorMessage(117, message = R.string.booking_screen_promotions_invalid_used, isPromo = true),
    118 to ErrorMessage(118, message = R.string.booking_screen_promotions_invalid_area, isPromo = true),
    119 to ErrorMessage(119, message = R.string.booking_screen_promotions_invalid_accounts, isPromo = true),
    120 to ErrorMessage(120, message = R.string.booking_screen_promotions_invalid_area, isPromo = true)
)
