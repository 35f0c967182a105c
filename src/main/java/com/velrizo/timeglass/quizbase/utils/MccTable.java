package com.velrizo.timeglass.quizbase.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps a mobile country code (the three-digit prefix of an operator code) to a lowercase
 * two-letter country code.
 */
public final class MccTable {


    /**
     * This field must stay declared above the static block. Static initialisers run in text order,
     * so if it were moved below, the puts would meet a null map and class loading would fail.
     */
    static Map<Integer, String> sTable = new HashMap<>();

    /**
     * Returns null for a code that is not listed, and also for a null argument, because the map
     * never gets a null key. Class initialisation finishes before any call, so every caller sees
     * the whole table. Callers need their own fallback for null.
     */
    public static String getCountryForMcc(Integer mcc) {
        return sTable.get(mcc);
    }

    static {
        // Entries are grouped by the first digit of the code: 2 for Europe, 3 for North America
        // and the Caribbean, 4 for Asia, 5 for Oceania and Southeast Asia, 6 for Africa, 7 for
        // Central and South America. They are written in ascending order only for reading, since a
        // HashMap keeps no order. Each code appears once; a repeated put would replace the earlier
        // value without any warning.
        sTable.put(202, "gr"); // Greece
        sTable.put(204, "nl"); // The Netherlands (Kingdom of the)
        sTable.put(206, "be"); // Belgium
        sTable.put(208, "fr"); // France
        sTable.put(212, "mc"); // Monaco (Principality of)
        sTable.put(213, "ad"); // Andorra (Principality of)
        sTable.put(214, "es"); // Spain
        sTable.put(216, "hu"); // Hungary (Republic of)
        sTable.put(218, "ba"); // Bosnia and Herzegovina
        sTable.put(219, "hr"); // Croatia (Republic of)
        sTable.put(220, "rs"); // Serbia and Montenegro
        sTable.put(222, "it"); // Italy
        sTable.put(225, "va"); // Vatican City State
        sTable.put(226, "ro"); // Romania
        sTable.put(228, "ch"); // Switzerland (Confederation of)
        sTable.put(230, "cz"); // Czech Republic
        sTable.put(231, "sk"); // Slovak Republic
        sTable.put(232, "at"); // Austria
        // Several codes give the same country, as 234 and 235 do here. The table therefore cannot
        // be read backwards to find a single code for a country.
        sTable.put(234, "gb"); // United Kingdom of Great Britain and Northern Ireland
        sTable.put(235, "gb"); // United Kingdom of Great Britain and Northern Ireland
        sTable.put(238, "dk"); // Denmark
        sTable.put(240, "se"); // Sweden
        sTable.put(242, "no"); // Norway
        sTable.put(244, "fi"); // Finland
        sTable.put(246, "lt"); // Lithuania (Republic of)
        sTable.put(247, "lv"); // Latvia (Republic of)
        sTable.put(248, "ee"); // Estonia (Republic of)
        sTable.put(250, "ru"); // Russian Federation
        sTable.put(255, "ua"); // Ukraine
        sTable.put(257, "by"); // Belarus (Republic of)
        sTable.put(259, "md"); // Moldova (Republic of)
        sTable.put(260, "pl"); // Poland (Republic of)
        sTable.put(262, "de"); // Germany (Federal Republic of)
        sTable.put(266, "gi"); // Gibraltar
        sTable.put(268, "pt"); // Portugal
        sTable.put(270, "lu"); // Luxembourg
        sTable.put(272, "ie"); // Ireland
        sTable.put(274, "is"); // Iceland
        sTable.put(276, "al"); // Albania (Republic of)
        sTable.put(278, "mt"); // Malta
        sTable.put(280, "cy"); // Cyprus (Republic of)
        sTable.put(282, "ge"); // Georgia
        sTable.put(283, "am"); // Armenia (Republic of)
        sTable.put(284, "bg"); // Bulgaria (Republic of)
        sTable.put(286, "tr"); // Turkey
        sTable.put(288, "fo"); // Faroe Islands
        // 289 gives the same value as 282, so callers cannot tell these two codes apart from the
        // result.
        sTable.put(289, "ge"); // Abkhazia (Georgia)
        sTable.put(290, "gl"); // Greenland (Denmark)
        sTable.put(292, "sm"); // San Marino (Republic of)
        sTable.put(293, "si"); // Slovenia (Republic of)
        sTable.put(294, "mk"); // The Former Yugoslav Republic of Macedonia
        sTable.put(295, "li"); // Liechtenstein (Principality of)
        sTable.put(297, "me"); // Montenegro (Republic of)
        // North American and Caribbean codes start here.
        sTable.put(302, "ca"); // Canada
        sTable.put(308, "pm"); // Saint Pierre and Miquelon (Collectivité territoriale de la République française)
        // Codes 310 to 316 all give "us", so any of them leads to the same result.
        sTable.put(310, "us"); // United States of America
        sTable.put(311, "us"); // United States of America
        sTable.put(312, "us"); // United States of America
        sTable.put(313, "us"); // United States of America
        sTable.put(314, "us"); // United States of America
        sTable.put(315, "us"); // United States of America
        sTable.put(316, "us"); // United States of America
        sTable.put(330, "pr"); // Puerto Rico
        sTable.put(332, "vi"); // United States Virgin Islands
        sTable.put(334, "mx"); // Mexico
        sTable.put(338, "jm"); // Jamaica
        sTable.put(340, "gp"); // Guadeloupe (French Department of)
        sTable.put(342, "bb"); // Barbados
        sTable.put(344, "ag"); // Antigua and Barbuda
        sTable.put(346, "ky"); // Cayman Islands
        sTable.put(348, "vg"); // British Virgin Islands
        sTable.put(350, "bm"); // Bermuda
        sTable.put(352, "gd"); // Grenada
        sTable.put(354, "ms"); // Montserrat
        sTable.put(356, "kn"); // Saint Kitts and Nevis
        sTable.put(358, "lc"); // Saint Lucia
        sTable.put(360, "vc"); // Saint Vincent and the Grenadines
        sTable.put(362, "an"); // Netherlands Antilles
        sTable.put(363, "aw"); // Aruba
        sTable.put(364, "bs"); // Bahamas (Commonwealth of the)
        sTable.put(365, "ai"); // Anguilla
        sTable.put(366, "dm"); // Dominica (Commonwealth of)
        sTable.put(368, "cu"); // Cuba
        sTable.put(370, "do"); // Dominican Republic
        sTable.put(372, "ht"); // Haiti (Republic of)
        sTable.put(374, "tt"); // Trinidad and Tobago
        sTable.put(376, "tc"); // Turks and Caicos Islands
        // Asian codes start here. 404 to 406, 430 and 431, 440 and 441, and 460 and 461 each share
        // a result.
        sTable.put(400, "az"); // Azerbaijani Republic
        sTable.put(401, "kz"); // Kazakhstan (Republic of)
        sTable.put(402, "bt"); // Bhutan (Kingdom of)
        sTable.put(404, "in"); // India (Republic of)
        sTable.put(405, "in"); // India (Republic of)
        sTable.put(406, "in"); // India (Republic of)
        sTable.put(410, "pk"); // Pakistan (Islamic Republic of)
        sTable.put(412, "af"); // Afghanistan
        sTable.put(413, "lk"); // Sri Lanka (Democratic Socialist Republic of)
        sTable.put(414, "mm"); // Myanmar (Union of)
        sTable.put(415, "lb"); // Lebanon
        sTable.put(416, "jo"); // Jordan (Hashemite Kingdom of)
        sTable.put(417, "sy"); // Syrian Arab Republic
        sTable.put(418, "iq"); // Iraq (Republic of)
        sTable.put(419, "kw"); // Kuwait (the State of)
        sTable.put(420, "sa"); // Saudi Arabia (Kingdom of)
        sTable.put(421, "ye"); // Yemen (Republic of)
        sTable.put(422, "om"); // Oman (Sultanate of)
        sTable.put(423, "ps"); // Palestine
        sTable.put(424, "ae"); // United Arab Emirates
        sTable.put(425, "il"); // Israel (State of)
        sTable.put(426, "bh"); // Bahrain (Kingdom of)
        sTable.put(427, "qa"); // Qatar (State of)
        sTable.put(428, "mn"); // Mongolia
        sTable.put(429, "np"); // Nepal
        sTable.put(430, "ae"); // United Arab Emirates (Abu Dhabi)
        sTable.put(431, "ae"); // United Arab Emirates (Dubai)
        sTable.put(432, "ir"); // Iran (Islamic Republic of)
        sTable.put(434, "uz"); // Uzbekistan (Republic of)
        sTable.put(436, "tj"); // Tajikistan (Republic of)
        sTable.put(437, "kg"); // Kyrgyz Republic
        sTable.put(438, "tm"); // Turkmenistan
        sTable.put(440, "jp"); // Japan
        sTable.put(441, "jp"); // Japan
        sTable.put(450, "kr"); // Korea (Republic of)
        sTable.put(452, "vn"); // Viet Nam (Socialist Republic of)
        sTable.put(454, "hk"); // "Hongkong"; China (Hong Kong S.A.R.)
        sTable.put(455, "mo"); // Macao; China (Macao S.A.R.)
        sTable.put(456, "kh"); // Cambodia (Kingdom of)
        sTable.put(457, "la"); // Lao People's Democratic Republic
        sTable.put(460, "cn"); // China (People's Republic of)
        sTable.put(461, "cn"); // China (People's Republic of)
        sTable.put(466, "tw"); // Taiwan; China
        sTable.put(467, "kp"); // Democratic People's Republic of Korea
        sTable.put(470, "bd"); // Bangladesh (People's Republic of)
        sTable.put(472, "mv"); // Maldives (Republic of)
        // Oceania and Southeast Asia codes start here.
        sTable.put(502, "my"); // Malaysia
        sTable.put(505, "au"); // Australia
        sTable.put(510, "id"); // Indonesia (Republic of)
        sTable.put(514, "tl"); // Democratic Republic of Timor-Leste
        sTable.put(515, "ph"); // Philippines (Republic of the)
        sTable.put(520, "th"); // Thailand
        sTable.put(525, "sg"); // Singapore (Republic of)
        sTable.put(528, "bn"); // Brunei Darussalam
        sTable.put(530, "nz"); // New Zealand
        sTable.put(534, "mp"); // Northern Mariana Islands (Commonwealth of the)
        sTable.put(535, "gu"); // Guam
        sTable.put(536, "nr"); // Nauru (Republic of)
        sTable.put(537, "pg"); // Papua New Guinea
        sTable.put(539, "to"); // Tonga (Kingdom of)
        sTable.put(540, "sb"); // Solomon Islands
        sTable.put(541, "vu"); // Vanuatu (Republic of)
        sTable.put(542, "fj"); // Fiji (Republic of)
        sTable.put(543, "wf"); // Wallis and Futuna (Territoire français d'outre-mer)
        sTable.put(544, "as"); // American Samoa
        sTable.put(545, "ki"); // Kiribati (Republic of)
        sTable.put(546, "nc"); // New Caledonia (Territoire français d'outre-mer)
        sTable.put(547, "pf"); // French Polynesia (Territoire français d'outre-mer)
        sTable.put(548, "ck"); // Cook Islands
        sTable.put(549, "ws"); // Samoa (Independent State of)
        sTable.put(550, "fm"); // Micronesia (Federated States of)
        sTable.put(551, "mh"); // Marshall Islands (Republic of the)
        sTable.put(552, "pw"); // Palau (Republic of)
        sTable.put(553, "tv"); // Tuvalu
        sTable.put(555, "nu"); // Niue
        // African codes start here.
        sTable.put(602, "eg"); // Egypt (Arab Republic of)
        sTable.put(603, "dz"); // Algeria (People's Democratic Republic of)
        sTable.put(604, "ma"); // Morocco (Kingdom of)
        sTable.put(605, "tn"); // Tunisia
        sTable.put(606, "ly"); // Libya (Socialist People's Libyan Arab Jamahiriya)
        sTable.put(607, "gm"); // Gambia (Republic of the)
        sTable.put(608, "sn"); // Senegal (Republic of)
        sTable.put(609, "mr"); // Mauritania (Islamic Republic of)
        sTable.put(610, "ml"); // Mali (Republic of)
        sTable.put(611, "gn"); // Guinea (Republic of)
        sTable.put(612, "ci"); // Côte d'Ivoire (Republic of)
        sTable.put(613, "bf"); // Burkina Faso
        sTable.put(614, "ne"); // Niger (Republic of the)
        sTable.put(615, "tg"); // Togolese Republic
        sTable.put(616, "bj"); // Benin (Republic of)
        sTable.put(617, "mu"); // Mauritius (Republic of)
        sTable.put(618, "lr"); // Liberia (Republic of)
        sTable.put(619, "sl"); // Sierra Leone
        sTable.put(620, "gh"); // Ghana
        sTable.put(621, "ng"); // Nigeria (Federal Republic of)
        sTable.put(622, "td"); // Chad (Republic of)
        sTable.put(623, "cf"); // Central African Republic
        sTable.put(624, "cm"); // Cameroon (Republic of)
        sTable.put(625, "cv"); // Cape Verde (Republic of)
        sTable.put(626, "st"); // Sao Tome and Principe (Democratic Republic of)
        sTable.put(627, "gq"); // Equatorial Guinea (Republic of)
        sTable.put(628, "ga"); // Gabonese Republic
        sTable.put(629, "cg"); // Congo (Republic of the)
        sTable.put(630, "cd"); // Democratic Republic of the Congo
        sTable.put(631, "ao"); // Angola (Republic of)
        sTable.put(632, "gw"); // Guinea-Bissau (Republic of)
        sTable.put(633, "sc"); // Seychelles (Republic of)
        sTable.put(634, "sd"); // Sudan (Republic of the)
        sTable.put(635, "rw"); // Rwanda (Republic of)
        sTable.put(636, "et"); // Ethiopia (Federal Democratic Republic of)
        sTable.put(637, "so"); // Somali Democratic Republic
        sTable.put(638, "dj"); // Djibouti (Republic of)
        sTable.put(639, "ke"); // Kenya (Republic of)
        sTable.put(640, "tz"); // Tanzania (United Republic of)
        sTable.put(641, "ug"); // Uganda (Republic of)
        sTable.put(642, "bi"); // Burundi (Republic of)
        sTable.put(643, "mz"); // Mozambique (Republic of)
        sTable.put(645, "zm"); // Zambia (Republic of)
        sTable.put(646, "mg"); // Madagascar (Republic of)
        sTable.put(647, "re"); // Reunion (French Department of)
        sTable.put(648, "zw"); // Zimbabwe (Republic of)
        sTable.put(649, "na"); // Namibia (Republic of)
        sTable.put(650, "mw"); // Malawi
        sTable.put(651, "ls"); // Lesotho (Kingdom of)
        sTable.put(652, "bw"); // Botswana (Republic of)
        sTable.put(653, "sz"); // Swaziland (Kingdom of)
        sTable.put(654, "km"); // Comoros (Union of the)
        sTable.put(655, "za"); // South Africa (Republic of)
        sTable.put(657, "er"); // Eritrea
        sTable.put(658, "sh"); // Saint Helena
        sTable.put(659, "ss"); // South Sudan (Republic of)
        // Central and South American codes start here; 750 is the highest code listed.
        sTable.put(702, "bz"); // Belize
        sTable.put(704, "gt"); // Guatemala (Republic of)
        sTable.put(706, "sv"); // El Salvador (Republic of)
        sTable.put(708, "hn"); // Honduras (Republic of)
        sTable.put(710, "ni"); // Nicaragua
        sTable.put(712, "cr"); // Costa Rica
        sTable.put(714, "pa"); // Panama (Republic of)
        sTable.put(716, "pe"); // Peru
        sTable.put(722, "ar"); // Argentine Republic
        sTable.put(724, "br"); // Brazil (Federative Republic of)
        sTable.put(730, "cl"); // Chile
        sTable.put(732, "co"); // Colombia (Republic of)
        sTable.put(734, "ve"); // Venezuela (Bolivarian Republic of)
        sTable.put(736, "bo"); // Bolivia (Plurinational State of)
        sTable.put(738, "gy"); // Guyana
        sTable.put(740, "ec"); // Ecuador
        sTable.put(742, "gf"); // French Guiana (French Department of)
        sTable.put(744, "py"); // Paraguay (Republic of)
        sTable.put(746, "sr"); // Suriname (Republic of)
        sTable.put(748, "uy"); // Uruguay (Eastern Republic of)
        sTable.put(750, "fk"); // Falkland Islands (Malvinas)

    }

}
