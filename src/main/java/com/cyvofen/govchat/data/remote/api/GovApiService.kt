/*
 * Declares the server's REST endpoints as Retrofit suspend functions, grouped by feature:
 * authentication, keys, invites, groups, blocking, calls, devices and updates. Functions that
 * return a DTO, list or map yield the decoded body; under Retrofit's rules they throw on a non-2xx
 * reply. Functions that return Response hand back the status, so the caller must check
 * isSuccessful itself. Every path starts with a slash, so Retrofit resolves it against the host
 * root rather than under any path in the base URL. Retrofit URL-encodes each @Path value before
 * substituting it.
 */
package com.cyvofen.govchat.data.remote.api

import com.cyvofen.govchat.data.remote.model.AddMemberRequest
import com.cyvofen.govchat.data.remote.model.AdhocCallAddRequest
import com.cyvofen.govchat.data.remote.model.AdhocCallInfoDTO
import com.cyvofen.govchat.data.remote.model.AdhocCallInviteRequest
import com.cyvofen.govchat.data.remote.model.AuthResponse
import com.cyvofen.govchat.data.remote.model.BlockStatusResponse
import com.cyvofen.govchat.data.remote.model.BlockedListResponse
import com.cyvofen.govchat.data.remote.model.CreateGroupRequest
import com.cyvofen.govchat.data.remote.model.CreateInviteRequest
import com.cyvofen.govchat.data.remote.model.DeregisterPushTokenRequest
import com.cyvofen.govchat.data.remote.model.DeviceIdsResponse
import com.cyvofen.govchat.data.remote.model.DeviceInfo
import com.cyvofen.govchat.data.remote.model.GroupCallInfoDTO
import com.cyvofen.govchat.data.remote.model.GroupInfoDTO
import com.cyvofen.govchat.data.remote.model.GroupMemberDTO
import com.cyvofen.govchat.data.remote.model.IceServersResponse
import com.cyvofen.govchat.data.remote.model.InviteInfo
import com.cyvofen.govchat.data.remote.model.InviteResponse
import com.cyvofen.govchat.data.remote.model.LoginRequest
import com.cyvofen.govchat.data.remote.model.ModerationCouperRequest
import com.cyvofen.govchat.data.remote.model.ModerationParoleRequest
import com.cyvofen.govchat.data.remote.model.ModerationReponse
import com.cyvofen.govchat.data.remote.model.MultiDeviceMessageRequest
import com.cyvofen.govchat.data.remote.model.ProvisioningCiphertextRequest
import com.cyvofen.govchat.data.remote.model.ProvisioningCodeResponse
import com.cyvofen.govchat.data.remote.model.PublicKeysBundle
import com.cyvofen.govchat.data.remote.model.RapportSanteDTO
import com.cyvofen.govchat.data.remote.model.RefreshTokenResponse
import com.cyvofen.govchat.data.remote.model.RegisterRequest
import com.cyvofen.govchat.data.remote.model.ServerInfoDTO
import com.cyvofen.govchat.data.remote.model.SetCallPolicyRequest
import com.cyvofen.govchat.data.remote.model.SetMemberRoleRequest
import com.cyvofen.govchat.data.remote.model.UpdateDisplayNameRequest
import com.cyvofen.govchat.data.remote.model.UpdateDisplayNameResponse
import com.cyvofen.govchat.data.remote.model.UploadKeysRequest
import com.cyvofen.govchat.data.remote.model.UploadSignedPreKeyRequest
import com.cyvofen.govchat.data.remote.model.UserProfileDTO
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Points d'accès REST du serveur : une fonction par cas d'usage,
 * avec des types de retour DTO ou Response<Unit>.
 */
interface GovApiService {
    // ——— AUTHENTIFICATION ———

    @POST("/v1/auth/login")
    suspend fun login(
        @Body request: LoginRequest,
    ): AuthResponse

    /**
     * Same body-to-AuthResponse shape as login. A rejected registration therefore arrives as an
     * exception, not as a response to inspect.
     */
    @POST("/v1/auth/register")
    suspend fun register(
        @Body request: RegisterRequest,
    ): AuthResponse

    /** Rafraîchit le jeton d'accès ; l'appel ne prend pas de corps. */
    @POST("/v1/auth/refresh")
    suspend fun refreshToken(): RefreshTokenResponse

    // ——— SEALED-SENDER ———

    /** Demande un certificat d'expéditeur sealed-sender. */
    @GET("/v1/auth/sender-certificate")
    suspend fun getSenderCertificate(): Map<String, String>

    /** Clé racine de confiance sealed-sender. */
    @GET("/v1/sealed-sender/trust-root")
    suspend fun getTrustRoot(): Map<String, String>

    /** Publie une nouvelle signed pre-key. */
    @PUT("/v1/keys/signed")
    suspend fun uploadSignedPreKey(
        @Body request: UploadSignedPreKeyRequest,
    ): Response<Unit>

    // --- Profil utilisateur ------------------------------------------------

    @GET("/v1/users/{id}")
    suspend fun getUserProfile(
        @Path("id") userId: String,
    ): UserProfileDTO

    /** Met à jour le nom affiché de l'utilisateur. */
    @PUT("/v1/profile")
    suspend fun updateProfile(
        @Body request: UpdateDisplayNameRequest,
    ): UpdateDisplayNameResponse

    // --- Clés publiques ----------------------------------------------------

    /** Publie le bundle de clés publiques. */
    @POST("/v1/keys")
    suspend fun uploadKeys(
        @Body request: UploadKeysRequest,
    ): Response<Unit>

    /**
     * Returns a single PublicKeysBundle for userId, whereas fetchKeysMultiDevice returns one
     * bundle per device for the same user.
     */
    @GET("/v1/keys/{userId}")
    suspend fun fetchKeys(
        @Path("userId") userId: String,
    ): PublicKeysBundle

    // --- Invitations -------------------------------------------------------

    @POST("/v1/invite")
    suspend fun createInvite(
        @Body request: CreateInviteRequest = CreateInviteRequest(),
    ): InviteResponse

    /**
     * Shares the /v1/invite path with createInvite; only the HTTP verb tells a listing from a
     * creation.
     */
    @GET("/v1/invite")
    suspend fun listInvites(): List<InviteResponse>

    /**
     * Because this returns Response<Unit>, a refused revocation shows up as isSuccessful false
     * instead of a thrown exception.
     */
    @DELETE("/v1/invite/{token}")
    suspend fun revokeInvite(
        @Path("token") token: String,
    ): Response<Unit>

    /**
     * Same token path as revokeInvite, but a GET that decodes InviteInfo. A token containing a
     * slash is encoded and stays a single path segment.
     */
    @GET("/v1/invite/{token}")
    suspend fun resolveInvite(
        @Path("token") token: String,
    ): InviteInfo

    // --- Groupes (création + membres) --------------------------------------

    @GET("/v1/groups")
    suspend fun getUserGroups(): List<GroupInfoDTO>

    /**
     * Posts to the fixed segment create rather than to an id path, and returns the new group's
     * GroupInfoDTO.
     */
    @POST("/v1/groups/create")
    suspend fun createGroup(
        @Body request: CreateGroupRequest,
    ): GroupInfoDTO

    /**
     * The group id fills {id}. A non-2xx reply, for example for an unknown group, throws instead
     * of returning null.
     */
    @GET("/v1/groups/{id}")
    suspend fun getGroupInfo(
        @Path("id") groupId: String,
    ): GroupInfoDTO

    /**
     * GET on the members path that addMembers posts to; it returns the member list decoded as
     * GroupMemberDTO items.
     */
    @GET("/v1/groups/{id}/members")
    suspend fun getGroupMembers(
        @Path("id") groupId: String,
    ): List<GroupMemberDTO>

    /**
     * Adds the members described by AddMemberRequest to groupId and returns only the status.
     */
    @POST("/v1/groups/{id}/members")
    suspend fun addMembers(
        @Path("id") groupId: String,
        @Body request: AddMemberRequest,
    ): Response<Unit>

    /**
     * Both ids go into the path, so the call has no body. A call with groupId "g1" and userId "u2"
     * targets /v1/groups/g1/members/u2.
     */
    @DELETE("/v1/groups/{id}/members/{userId}")
    suspend fun removeMember(
        @Path("id") groupId: String,
        @Path("userId") userId: String,
    ): Response<Unit>

    // --- Messages multi-appareils et administration d'un groupe -----------

    @PUT("/v1/messages/{userId}")
    suspend fun sendMultiDeviceMessages(
        @Path("userId") userId: String,
        @Body request: MultiDeviceMessageRequest,
    ): Response<Unit>

    /**
     * A PATCH under the same member path as removeMember. The new role travels in
     * SetMemberRoleRequest, and the reply is status only.
     */
    @PATCH("/v1/groups/{id}/members/{userId}/role")
    suspend fun setMemberRole(
        @Path("id") groupId: String,
        @Path("userId") userId: String,
        @Body request: SetMemberRoleRequest,
    ): Response<Unit>

    /**
     * A PATCH on the group itself rather than on a member. It carries SetCallPolicyRequest and
     * returns only the status.
     */
    @PATCH("/v1/groups/{id}/call-policy")
    suspend fun setCallPolicy(
        @Path("id") groupId: String,
        @Body request: SetCallPolicyRequest,
    ): Response<Unit>

    // --- Blocage d'utilisateurs --------------------------------------------

    @GET("/v1/block")
    suspend fun getBlockedUsers(): BlockedListResponse

    /**
     * A GET on the block path that reads the state without changing it. It shares
     * BlockStatusResponse with blockUser.
     */
    @GET("/v1/block/{userId}")
    suspend fun isUserBlocked(
        @Path("userId") userId: String,
    ): BlockStatusResponse

    /**
     * A POST on the same path as isUserBlocked; it changes the state and returns the resulting
     * BlockStatusResponse.
     */
    @POST("/v1/block/{userId}")
    suspend fun blockUser(
        @Path("userId") userId: String,
    ): BlockStatusResponse

    /**
     * A DELETE on the same path; unlike blockUser, it returns only the status, not a
     * BlockStatusResponse.
     */
    @DELETE("/v1/block/{userId}")
    suspend fun unblockUser(
        @Path("userId") userId: String,
    ): Response<Unit>

    // --- Cycle de vie du compte --------------------------------------------

    @DELETE("/v1/account")
    suspend fun deleteAccount(): Response<Unit>

    // --- Appels de groupe --------------------------------------------------

    @GET("/v1/webrtc/credentials")
    suspend fun getWebRTCCredentials(): IceServersResponse

    /**
     * video is sent as a string query. The default is "false" and non-null, so it is always
     * appended: startGroupCall("g1") posts to /v1/groupcall/g1?video=false.
     */
    @POST("/v1/groupcall/{groupId}")
    suspend fun startGroupCall(
        @Path("groupId") groupId: String,
        @Query("video") video: String = "false",
    ): GroupCallInfoDTO

    /**
     * Returns the same GroupCallInfoDTO shape as startGroupCall, but without a video parameter.
     */
    @POST("/v1/groupcall/{groupId}/join")
    suspend fun joinGroupCall(
        @Path("groupId") groupId: String,
    ): GroupCallInfoDTO

    /**
     * Unlike join, leaving returns status only, so a failure must be read from the Response.
     */
    @POST("/v1/groupcall/{groupId}/leave")
    suspend fun leaveGroupCall(
        @Path("groupId") groupId: String,
    ): Response<Unit>

    /**
     * A GET on the same path that startGroupCall posts to; the verb decides between reading status
     * and starting a call.
     */
    @GET("/v1/groupcall/{groupId}")
    suspend fun getGroupCallStatus(
        @Path("groupId") groupId: String,
    ): GroupCallInfoDTO

    // --- Modération des appels de groupe -----------------------------------

    @POST("/v1/groupcall/{groupId}/moderation/couper")
    suspend fun couperTousSauf(
        @Path("groupId") groupId: String,
        @Body body: ModerationCouperRequest,
    ): ModerationReponse

    /**
     * Shares the groupId path and the ModerationReponse result with couperTousSauf, and takes a
     * ModerationParoleRequest body.
     */
    @POST("/v1/groupcall/{groupId}/moderation/parole")
    suspend fun rendreLaParole(
        @Path("groupId") groupId: String,
        @Body body: ModerationParoleRequest,
    ): ModerationReponse

    /**
     * Posts with no body; only groupId is sent.
     */
    @POST("/v1/groupcall/{groupId}/moderation/parole-tous")
    suspend fun rendreLaParoleATous(
        @Path("groupId") groupId: String,
    ): ModerationReponse

    /**
     * Also bodiless, and it returns ModerationReponse like the other moderation calls.
     */
    @POST("/v1/groupcall/{groupId}/moderation/retirer-initiateur")
    suspend fun retirerModerationInitiateur(
        @Path("groupId") groupId: String,
    ): ModerationReponse

    // --- Appels ad hoc -----------------------------------------------------

    @POST("/v1/adhoc-call")
    suspend fun createAdhocCall(
        @Body request: AdhocCallInviteRequest,
    ): AdhocCallInfoDTO

    /**
     * The ad hoc call id fills {id}. Unlike decline and leave, join decodes and returns an
     * AdhocCallInfoDTO.
     */
    @POST("/v1/adhoc-call/{id}/join")
    suspend fun joinAdhocCall(
        @Path("id") adhocId: String,
    ): AdhocCallInfoDTO

    /**
     * Status-only reply; the caller must check isSuccessful.
     */
    @POST("/v1/adhoc-call/{id}/decline")
    suspend fun declineAdhocCall(
        @Path("id") adhocId: String,
    ): Response<Unit>

    /**
     * Same path shape and status-only reply as declineAdhocCall; only the last segment differs.
     */
    @POST("/v1/adhoc-call/{id}/leave")
    suspend fun leaveAdhocCall(
        @Path("id") adhocId: String,
    ): Response<Unit>

    /**
     * The added participants travel in AdhocCallAddRequest, and the reply is status only.
     */
    @POST("/v1/adhoc-call/{id}/invite")
    suspend fun inviteToAdhocCall(
        @Path("id") adhocId: String,
        @Body request: AdhocCallAddRequest,
    ): Response<Unit>

    /**
     * A DELETE on the call's own path; it shares no segment with the join, decline, leave or
     * invite actions.
     */
    @DELETE("/v1/adhoc-call/{id}")
    suspend fun deleteAdhocCall(
        @Path("id") adhocId: String,
    ): Response<Unit>

    // --- Multi-appareils ---------------------------------------------------

    @GET("/v1/devices")
    suspend fun listDevices(): List<DeviceInfo>

    /**
     * A POST with no body that returns the code in ProvisioningCodeResponse.
     */
    @POST("/v1/devices/provisioning/code")
    suspend fun generateProvisioningCode(): ProvisioningCodeResponse

    /**
     * Uses the /v1/provisioning prefix, not /v1/devices/provisioning like
     * generateProvisioningCode, and puts the ciphertext request at the given uuid.
     */
    @PUT("/v1/provisioning/{uuid}")
    suspend fun pushProvisioningCiphertext(
        @Path("uuid") provisioningUuid: String,
        @Body request: ProvisioningCiphertextRequest,
    ): Response<Unit>

    /** Bundles de clés publiques de tous les appareils d'un utilisateur. */
    @GET("/v1/keys/{userId}/all")
    suspend fun fetchKeysMultiDevice(
        @Path("userId") userId: String,
    ): List<PublicKeysBundle>

    /**
     * Envoi d'un même message à plusieurs destinataires, avec un corps brut
     * et une durée de vie facultative.
     */
    @PUT("/v1/messages/multi_recipient")
    suspend fun sendMultiRecipient(
        @Query("messageId") messageId: String,
        @Body body: RequestBody,
        @Query("ttlMs") ttlMs: Long? = null,
    ): Response<Unit>

    /** Envoie un rapport de santé. */
    @POST("/v1/sante")
    suspend fun rapportSante(
        @Body rapport: RapportSanteDTO,
    ): Response<Unit>

    // --- Jeton push --------------------------------------------------------

    /** Supprime l'enregistrement du jeton push du device, avec l'en-tête d'autorisation donné. */
    @HTTP(method = "DELETE", path = "/v1/push-token", hasBody = true)
    suspend fun deregisterPushToken(
        @Header("Authorization") auth: String,
        @Body request: DeregisterPushTokenRequest,
    ): Response<Unit>

    // --- Mise à jour in-app ------------------------------------------------

    /** Release courante publiée pour [platform]. */
    @GET("/v1/releases/{platform}")
    suspend fun release(
        @Path("platform") platform: String,
    ): Response<ServerInfoDTO>

    // --- Annuaire des appareils --------------------------------------------

    @GET("/v1/devices/{userId}/ids")
    suspend fun listUserDeviceIds(
        @Path("userId") userId: String,
    ): DeviceIdsResponse

    // --- Appareils et fichiers ---------------------------------------------

    @DELETE("/v1/devices/{deviceId}")
    suspend fun revokeDevice(
        @Path("deviceId") deviceId: Int,
    ): Response<Unit>

    /**
     * fileId fills the last segment under media/delete; the reply is status only.
     */
    @DELETE("/v1/media/delete/{fileId}")
    suspend fun deleteFile(
        @Path("fileId") fileId: String,
    ): Response<Unit>

    // --- Compteurs de clés -------------------------------------------------

    @GET("/v1/keys/count")
    suspend fun getPreKeyCount(): Map<String, Int>

    /**
     * Same Map<String, Int> return shape as getPreKeyCount, but read from the self path.
     */
    @GET("/v1/keys/self")
    suspend fun getSelfAdvertisedKeys(): Map<String, Int>
}
