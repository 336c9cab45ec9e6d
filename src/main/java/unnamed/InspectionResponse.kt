/*
 * The server's reply to the inspection request, which InspectionViewModel turns into
 * InspectionAngle rows.
 */
package unnamed

/** requestInspection's answer: the inspection's key and the angles to photograph (none: not required). */
class InspectionResponse(val inspectionsKey: String?, val angles: List<InspectionAngleItem>?) : ApiResponse()

class InspectionAngleItem(val id: Long, val name: String?)
