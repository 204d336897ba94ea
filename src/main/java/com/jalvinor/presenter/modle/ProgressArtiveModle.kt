/*
 * Answer listing ArtiveBean rows; ProgressActiveActivity hands list straight to its adapter.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle
import com.jalvinor.presenter.modle.bean.ArtiveBean

class ProgressArtiveModle : BaseModle() {
    var list: List<ArtiveBean>? = null
}
