package app.mapper

import android.net.Uri
import app.request.ImageRequestOptions

class StringToUriMapper : Mapper<String, Uri> {

    override fun map(value: String, options: ImageRequestOptions): Uri {
        return Uri.parse(value)
    }
}
