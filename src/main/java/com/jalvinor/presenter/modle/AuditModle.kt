/*
 * Response whose only added field, audit_type, is nullable but starts at 1.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

class AuditModle : BaseModle() {

    var audit_type: Int? = 1
}
