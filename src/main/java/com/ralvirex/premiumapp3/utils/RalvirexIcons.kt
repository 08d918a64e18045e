/*
 * Registers an icon font with the Iconics library: the object supplies the font resource and
 * descriptive metadata, and the nested Icon enum maps each icon name to the character it draws
 * from that font. characters, icons and iconCount are all derived from Icon.values(), so adding an
 * enum constant is enough to expose a new icon. getIcon resolves a name back to its constant.
 */
package com.ralvirex.premiumapp3.utils

import com.ralvirex.premiumapp3.R
import com.mikepenz.iconics.typeface.IIcon
import com.mikepenz.iconics.typeface.ITypeface
import java.util.LinkedList

/**
 * A singleton, so every Icon constant's typeface refers back to this same instance.
 */
object RalvirexIcons : ITypeface {
    override val fontRes: Int
        get() = R.font.ralvirex_icons
    override val fontName: String
        get() = "Fleetly Icons"
    override val version: String
        get() = "0.1"
    /**
     * Every Icon name starts with this prefix and an underscore, which is how icon keys are
     * matched to this font.
     */
    override val mappingPrefix: String
        get() = "aci"
    /**
     * Builds a new LinkedList on each read, in the key order of characters.
     */
    override val icons: List<String>
        get() = characters.keys.toCollection(LinkedList())
    override val iconCount: Int
        get() = characters.size

    /**
     * Built once on first access. Enum names are unique, so no entry overwrites another, and toMap
     * keeps enum declaration order.
     */
    override val characters: Map<String, Char> by lazy {
        Icon.values()
            .map { icon -> icon.name to icon.character }
            .toMap()
    }

    override val url: String
        get() = "https://www.fleetly.example"
    override val description: String
        get() = "Custom Fleetly icons"
    override val license: String
        get() = ""
    override val licenseUrl: String
        get() = ""
    override val author: String
        get() = "Sam Doe"

    /**
     * Needs the exact constant name, prefix included; an unknown key makes valueOf throw
     * IllegalArgumentException.
     */
    override fun getIcon(key: String): IIcon = Icon.valueOf(key)

    /**
     * Each character must be the code point of the matching glyph in R.font.ralvirex_icons. A wrong
     * value shows a different glyph or none.
     */
    enum class Icon constructor(override val character: Char) : IIcon {
        aci_calendar_tick('\uE900'),
        aci_cash('\uE901'),
        aci_chat('\uE902'),
        aci_close('\uE903'),
        aci_credit_card('\uE904'),
        aci_current_location('\uE905'),
        aci_envelope('\uE906'),
        aci_evening('\uE907'),
        aci_favourite('\uE908'),
        aci_favourite_outline('\uE909'),
        aci_home('\uE90A'),
        aci_luggage('\uE90B'),
        aci_map_pin('\uE90C'),
        aci_map_pin_via('\uE90D'),
        aci_morning('\uE90E'),
        aci_move('\uE90F'),
        aci_passengers('\uE910'),
        aci_pencil('\uE911'),
        aci_phone('\uE912'),
        aci_plane('\uE913'),
        aci_plus('\uE914'),
        aci_poi('\uE915'),
        aci_promo('\uE916'),
        aci_right_arrow('\uE917'),
        aci_search('\uE918'),
        aci_set_on_map('\uE919'),
        aci_small_right_arrow('\uE91A'),
        aci_tag('\uE91B'),
        aci_tick('\uE91C'),
        aci_time('\uE91D'),
        aci_vehicle('\uE91E'),
        aci_visa('\uE91F'),
        aci_work('\uE920'),
        aci_afternoon('\uE921'),
        aci_airport('\uE922'),
        aci_bigger_vehicle('\uE923'),
        aci_burger_menu('\uE924'),
        aci_calendar('\uE925'),
        aci_left_arrow('\uE926'),
        aci_recents('\uE927'),
        aci_asap('\uE928'),
        aci_share('\uE929'),
        aci_driver('\uE92A'),
        aci_office('\uE92B'),
        aci_cancel('\uE92C'),
        aci_your_rides('\uE92D'),
        aci_wallet('\uE92E'),
        aci_steering_wheel('\uE92F'),
        aci_star_outline('\uE930'),
        aci_apple_pay('\uE931'),
        aci_star('\uE932'),
        aci_trash('\uE933'),
        aci_mastercard('\uE934'),
        aci_amex('\uE935'),
        aci_globe_marker('\uE936'),
        aci_basket('\uE937'),
        aci_add_note('\uE938'),
        aci_share_ios('\uE939'),
        aci_triangle('\uE93A'),
        aci_question_circle('\uE93B'),
        aci_gift('\uE93C'),
        aci_date('\uE93D'),
        aci_maestro('\uE93E'),
        aci_via('\uE93F'),
        aci_paypal('\uE940'),
        aci_tip('\uE941'),
        aci_globe('\uE942'),
        aci_taxi('\uE943'),
        aci_swap('\uE944'),
        aci_pay_in_app('\uE945'),
        aci_route_66('\uE946'),
        aci_gps_cross('\uE947'),
        aci_tick_outline_circle('\uE948'),
        aci_tick_solid_circle('\uE949'),
        aci_apple('\uE94A'),
        aci_driver_number('\uE94B'),
        aci_round_arrow('\uE94C');

        // Each constant resolves to the enclosing object, which Iconics uses to find the font it
        // draws the character from.
        override val typeface: ITypeface by lazy { RalvirexIcons }
    }
}
