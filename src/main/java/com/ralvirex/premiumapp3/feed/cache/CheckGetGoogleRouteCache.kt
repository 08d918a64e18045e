/*
 * Answers route requests from earlier route results instead of asking the route service again.
 * check first handles a request whose points all coincide by building a zero-length route. It then
 * looks through the cached results for one whose start, vias and end all lie within a tolerance of
 * the request. For a request with no vias, it can also use a cached path that the requested end or
 * start lies on, and cropRoute trims that path and scales its duration and distance. doCall and
 * handle add fresh results to the cache, and entries are matched by comparing requests with
 * isSame.
 */
package com.ralvirex.premiumapp3.feed.cache

import com.ralvirex.premiumapp3.feed.GetGoogleRoute
import com.ralvirex.premiumapp3.services.data.GetGoogleRouteRequest
import com.ralvirex.premiumapp3.utils.Tasks
import com.ralvirex.premiumapp3.utils.distanceTo
import com.ralvirex.premiumapp3.utils.isSame
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.PolyUtil
import org.greenrobot.eventbus.Subscribe

object CheckGetGoogleRouteCache : BaseCheckCacheOld<GetGoogleRouteRequest, GetGoogleRoute>() {
    /**
     * Used when fewer than two vias are present. It is also the metre tolerance for the PolyUtil
     * on-path tests.
     */
    private const val TOLERANCE_15 = 15.0
    /**
     * Used only when the request has both vias.
     */
    private const val TOLERANCE_30 = 30.0
    override fun check(
        entries: Set<MutableMap.MutableEntry<GetGoogleRoute, Long>>,
        request: GetGoogleRouteRequest
    ): GetGoogleRoute? {
        val start = request.start
        val via1 = request.via1
        val via2 = request.via2
        val end = request.end
        // If we have no actual route to travel it's easy!
        if ((via1 == null || via1.isSame(start)) &&
            (via2 == null || via2.isSame(start)) &&
            start.isSame(end)
        ) {
            // The result has no points, bounds collapsed onto start, and zero duration and
            // distance, so no cached entry is needed.
            val empty = GetGoogleRoute()
            empty.state = Tasks.State.SUCCESS
            empty.fromCache = true
            empty.parameters["REQUEST"] = request
            empty.route = GetGoogleRoute.Route(ArrayList(), LatLngBounds(start, start), 0, 0)
            empty.payload = listOf()
            empty.status = "OK"
            return empty
        }

        // We need to work out whether we have a result that looks similar, in which case we'll
        // assume we can use it.
        for (cacheRequest in entries.map { entry -> entry.key }) {
            // Only consider cached routes with the same via-points present
            if ((cacheRequest.request.via1 == null) != (via1 == null) ||
                (cacheRequest.request.via2 == null) != (via2 == null)
            ) {
                // A cached route whose via1 or via2 presence differs from the request is never
                // compared further.
                continue
            }
            // Set our tolerance threshold based on whether we have vias
            val tolerance: Double =
                if (via1 != null && via2 != null) TOLERANCE_30 else TOLERANCE_15

            // Does this route have similar start and end points to that requested?
            val isSameStart = (start.distanceTo(cacheRequest.request.start) ?: 0.0F) < tolerance
            // A null distance is treated as 0, which always passes the tolerance test.
            val isSameVia1 = (via1.distanceTo(cacheRequest.request.via1) ?: 0.0F) < tolerance
            val isSameVia2 = (via2.distanceTo(cacheRequest.request.via2) ?: 0.0F) < tolerance
            val isSameEnd = (end.distanceTo(cacheRequest.request.end) ?: 0.0F) < tolerance
            // The cached polyline, used by the on-path tests and by cropRoute.
            val route = cacheRequest.path

            // Did we have the whole route?
            if (isSameStart && isSameVia1 && isSameVia2 && isSameEnd) {
                // This is a full match: the cached route is reused as-is but tagged with the new
                // request. It is tested before the crop cases, so the first entry in iteration
                // order that matches in any way wins.
                val copy = GetGoogleRoute()
                copy.state = Tasks.State.SUCCESS
                copy.fromCache = true
                copy.parameters["REQUEST"] = request
                copy.route = cacheRequest.route
                copy.payload = emptyList()
                copy.status = "OK"
                return copy
            }
            // Does our route leave the original at the end?
            if (isSameStart && via1 == null && via2 == null && PolyUtil.isLocationOnPath(
                    end, route, true, TOLERANCE_15
                )
            ) {
                // Same start and the requested end lies within 15 m of the cached path (geodesic
                // test), so the tail beyond the end is trimmed.
                return cropRoute(start, end, cacheRequest, true, request)
            }

            // Does our route join the original partway through?
            if (isSameEnd && via2 == null && via1 == null && PolyUtil.isLocationOnPath(
                    start,
                    route,
                    true,
                    TOLERANCE_15
                )
            ) {
                // Same end and the requested start lies on the cached path, so the leading part
                // before the start is trimmed.
                return cropRoute(start, end, cacheRequest, false, request)
            }
        }
        // Reached only when no entry matched in any of the three ways.
        return null
    }

    /**
     * Adds up the distance between each pair of consecutive points. The last index pairs with a
     * missing point, so that step adds 0.
     */
    private fun pathDistance(list: List<LatLng>): Float {
        var distance = 0.0F
        list.forEachIndexed { index, _ ->
            distance += list.getOrNull(index).distanceTo(list.getOrNull(index + 1)) ?: 0.0F
        }
        return distance
    }

    private fun cropRoute(
        start: LatLng,
        end: LatLng,
        cacheRequest: GetGoogleRoute,
        cropFromEnd: Boolean,
        request: GetGoogleRouteRequest
    ): GetGoogleRoute? {
        // Any exception makes this return null, and check passes that null straight back without
        // trying further entries.
        try {
            // Close enough, so first does our route start near the start?
            val spherePath = ArrayList(cacheRequest.path)

            var closestDistance = -1.0F
            var nearestPoint: LatLng? = null
            var nearestIndex = 0
            // Reversing lets the same front-trimming code remove the tail when cropping from the
            // end. The path is reversed again before it is returned.
            if (cropFromEnd) spherePath.reverse()
            val startPoint = if (cropFromEnd) end else start
            // Finds the point nearest to the requested start or end. The strict comparison keeps
            // the earlier index on ties.
            spherePath.forEachIndexed { i, latLng ->
                val d = latLng.distanceTo(startPoint) ?: 0.0F
                if (closestDistance < 0 || d < closestDistance) {
                    closestDistance = d
                    nearestPoint = latLng
                    nearestIndex = i
                }
                if (closestDistance < 30) {
                    if (d > 1000) {
                        // Quite a long way away... something isn't quite right
                    }
                }
            }
            // Where we join the original path
            if (nearestPoint != null) {
                // If we're at the end of the cached route return a minimal route
                if (nearestIndex >= spherePath.size - 2) {
                    // The nearest point is one of the last two, so nothing useful remains. The
                    // result is then built from an empty path.
                    spherePath.clear()
                } else if (nearestIndex > 2) {
                    // Neighbouring points of the nearest point on the cached route
                    val prevInCacheRoute = spherePath[nearestIndex - 1]
                    // This branch needs nearestIndex > 2 and < size - 2, so both neighbours exist.
                    // Nearest indices 0 to 2 leave the path untrimmed.
                    val nextInCacheRoute = spherePath[nearestIndex + 1]
                    // Was our prev/next point closer to our start point?
                    val prevPathDistance = nearestPoint.distanceTo(prevInCacheRoute) ?: 0.0F
                    val nextPathDistance = nearestPoint.distanceTo(nextInCacheRoute) ?: 0.0F
                    val distanceToPrev = startPoint.distanceTo(prevInCacheRoute) ?: 0.0F
                    val distanceToNext = startPoint.distanceTo(nextInCacheRoute) ?: 0.0F
                    // If the requested point is nearer to the previous point than the nearest
                    // point is, the previous point is kept as the new head. For example, with
                    // nearestIndex 5, indices 0 to 3 are removed.
                    if (distanceToPrev < prevPathDistance) {
                        spherePath.subList(0, nearestIndex - 1).clear()
                    } else if (distanceToNext < nextPathDistance) {
                        // Here the nearest point itself becomes the head, so indices 0 up to
                        // nearestIndex - 1 are removed.
                        spherePath.subList(0, nearestIndex).clear()
                    } else {
                        spherePath.subList(0, nearestIndex - 1).clear()
                    }
                }

                // This is the share of the cached length that is kept. For example, 600 out of
                // 2000 gives 0.3, so a 400 s route becomes 120 s.
                val distance = pathDistance(spherePath) / pathDistance(cacheRequest.path)

                val cropDuration = (cacheRequest.durationInSeconds * distance).toLong()
                val cropDistance = (cacheRequest.distanceInMeters * distance).toLong()

                val builder = LatLngBounds.Builder()
                spherePath.forEach { p -> builder.include(p) }
                // Including start and end gives the builder points even when the path was cleared.
                builder.include(start).include(end)
                val bounds = builder.build()

                if (cropFromEnd) spherePath.reverse()

                val route = GetGoogleRoute()
                route.state = Tasks.State.SUCCESS
                route.fromCache = true
                route.parameters["REQUEST"] = request
                route.route = GetGoogleRoute.Route(
                    spherePath,
                    bounds,
                    cropDuration,
                    cropDistance
                )
                route.payload = mutableListOf()
                route.status = "OK"
                return route
            }

            // Reached only when the cached path has no points.
            val route = GetGoogleRoute()
            route.state = Tasks.State.SUCCESS
            route.fromCache = true
            route.parameters["REQUEST"] = request
            route.route = cacheRequest.route
            route.payload = emptyList()
            route.status = "OK"
            return route
        } catch (ex: Exception) {
            return null
        }
    }

    /**
     * With a handler, the response is added to the cache before the caller's handler sees it.
     * Without one, the call is made with no responder.
     */
    override fun doCall(
        request: GetGoogleRouteRequest,
        responseHandler: ((GetGoogleRoute) -> Unit)?
    ): Tasks.Deferred {
        if (responseHandler != null) {
            return GetGoogleRoute.perform(
                request,
                responseHandler = {
                    addToCache(it)
                    responseHandler(it)
                }
            )
        } else {
            return GetGoogleRoute.perform(
                request,
                responseHandler = null as ((GetGoogleRoute?) -> Unit)?
            )
        }
    }

    /**
     * Caches every GetGoogleRoute delivered through the EventBus subscription.
     */
    @Subscribe
    fun handle(response: GetGoogleRoute) {
        addToCache(response)
    }

    /**
     * Returns null for any input.
     */
    override fun copy(
        response: GetGoogleRoute?,
        request: GetGoogleRouteRequest
    ): GetGoogleRoute? {
        return null
    }

    override fun isSame(one: GetGoogleRoute, two: GetGoogleRoute): Boolean {
        return isSame(one.request, two.request)
    }

    override fun isSame(one: GetGoogleRoute, two: GetGoogleRouteRequest): Boolean {
        return isSame(one.request, two)
    }

    /**
     * No per-entry timeout is given for route results.
     */
    override fun getTimeout(one: GetGoogleRoute, two: GetGoogleRouteRequest): Int? {
        return null
    }

    /**
     * Cache hits by exact request use GetGoogleRouteRequest.isSame, while check does its own
     * tolerance matching.
     */
    override fun isSame(one: GetGoogleRouteRequest, two: GetGoogleRouteRequest): Boolean {
        return one.isSame(two)
    }
}
