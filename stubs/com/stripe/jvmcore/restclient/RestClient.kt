// Stand-in for the maker's internal REST client library (outside code that can't be had): only
// the member this project uses, the base URL source of the REST calls.
package com.stripe.jvmcore.restclient

class RestClient {
    interface BaseUrlProvider {
        fun getBaseUrl(): String
    }
}
