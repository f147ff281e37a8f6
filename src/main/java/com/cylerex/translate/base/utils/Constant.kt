/*
 * Holds shared intent keys, two integer type codes, a size limit and language-code lists that are
 * built once, on first access.
 */
package com.cylerex.translate.base.utils

const val KEY_EVENT_ACTION = "key_event_action"
const val KEY_EVENT_EXTRA = "key_event_extra"
const val TYPE_FIREBASE = 0
const val TYPE_GOOGLE_VISION = 1
const val MAX_DIMENSION = 1200

/**
 * Each list is one comma-separated string of codes, so callers must split it themselves; the lazy
 * delegate builds it on first read and returns the same string afterwards.
 */
val firebaseSourceSupportLanguages by lazy {
    "af,ca,da,nl,en,fi,fr,de,hu,it,no,pl,pt,ro,es,sv,tr,sw,sq,hr,cs,et,tl,is,id,lv,lt,ms,sr,sk,sl,vi"
}

val googleVisionLanguages by lazy {
    "ar,hy,be,bn,bg,zh,el,gu,iw,hi,ja,kn,km,ko,lo,mk,ml,mr,ne,fa,pa,ru,ta,te,th,uk,yi"
}

val targetSupportLanguages by lazy { //tl 菲律宾语 替代 fil

    "en,hi,de,lo,ps,pt,lt,hr,lv,hu,hy,uk,yo,mg,ur,ig,mk,haw,ml,mn,af,mr,uz,id,ms," +
            "el,mt,eo,is,it,am,my,es,zh,he,et,eu,ar,vi,nb,ja,ne,az,fa,zu,ro,nl,be,fi,ru,bg,bn,fr,bs,fy,ka,si,sk,sl,ga,sn,so,gd," +
            "ca,sq,sr,kk,km,kn,sv,ko,sw,gl,ta,gu,ky,cs,xh,pa,te,tg,th,cy,lb,ha,pl,da,tr,co,ht,jv,rw,ku,la,mi,ny,or,sm,st,sd,su,tl,tt," +
            "tk,ug,yi,ceb,hmn,no"
}
