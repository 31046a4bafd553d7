/*
 * Parses the push input map into the four values needed to download an issue, returning null
 * unless all of them are present and valid.
 */
package se.obnetor.frt.download

data class IssueMeta(val issueId: String, val revision: Int, val id: Int, val issueJsonPath: String) {
    companion object {
        fun fromMap(map: Map<String, Any>): IssueMeta? {
            val issueId = map["issueId"] as? String
            // Numbers must arrive as strings: "2" gives 2, while "abc" or an Int value gives null
            // and so rejects the whole map.
            val revision = (map["revision"] as? String)?.toIntOrNull()
            val id = (map["id"] as? String)?.toIntOrNull()
            val jsonPath = map["issueJsonPath"] as? String

            return if (jsonPath != null && issueId != null && id != null && revision != null) {
                IssueMeta(issueId, revision, id, jsonPath)
            } else {
                null
            }
        }
    }
}
