/*
 * Unwraps a ValueHolder to its held value, which may be null, and ignores the options.
 */
package app.mapper

import app.model.ValueHolder
import app.request.ImageRequestOptions

class FieldValueMapper : Mapper<ValueHolder, Any?> {

    override fun map(value: ValueHolder, options: ImageRequestOptions): Any? {
        return value.value
    }
}
