// Stand-in for the maker's internal REST client library (outside code that can't be had): the
// answer to one REST call. The project only names the class.
package com.stripe.jvmcore.restclient

class RestResponse
