/*
 * Builds a scene2d table of tappable thumbnails for one role: that role's skins first, then the
 * shirt textures. The constructor picks the role's skin list by a numeric code, and addImage gives
 * each image its own listener. Tapping a skin makes it the only actual skin in its list and saves
 * its name to a local file named after the role. Tapping a shirt saves the actual skin's name
 * together with the shirt's name to that same file. After either tap, the room's role info is
 * removed, GreyI moves to (0, 480) and the role icon is refreshed.
 */
package com.alvilin.mafiaonline.ChestReward

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.InputListener
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.alvilin.mafiaonline.Mafia

class RoleSkins(
    var game: Mafia?,
    role: Int,
    arMafia: ArrayList<SkinTexture>,
    arMirn: ArrayList<SkinTexture>,
    arMed: ArrayList<SkinTexture>,
    arSherif: ArrayList<SkinTexture>,
    arManiac: ArrayList<SkinTexture>,
    arDon: ArrayList<SkinTexture>,
    arPutana: ArrayList<SkinTexture>,
    arBessmert: ArrayList<SkinTexture>,
    arTwoface: ArrayList<SkinTexture>,
    arShirt: ArrayList<SkinTexture>
) : Table(game?.game?.skin) {
    /**
     * Holds only the VorI texture, so role 10 has one skin and addImage shows no skin thumbnails
     * for it.
     */
    var arVor = ArrayList<SkinTexture>()


    init {
        // The !! throws if game, its game or VorI is null, so the table cannot be built without
        // them.
        arVor.add(game?.game?.VorI!!)
        height = 120f
        width = 400f
        // A code outside 1 to 10 adds nothing and leaves the table empty.
        when (role) {
            1 -> addImage(arMafia, arShirt)
            2 -> addImage(arMirn, arShirt)
            3 -> addImage(arMed, arShirt)
            4 -> addImage(arSherif, arShirt)
            5 -> addImage(arManiac, arShirt)
            6 -> addImage(arDon, arShirt)
            7 -> addImage(arPutana, arShirt)
            8 -> addImage(arBessmert, arShirt)
            9 -> addImage(arTwoface, arShirt)
            10 -> addImage(arVor, arShirt)
        }

    }

    fun addImage(arSkinTexture: ArrayList<SkinTexture>, arShirt: ArrayList<SkinTexture>) {
        // A list with zero or one texture adds no thumbnails, and the same applies to shirts.
        if (arSkinTexture.size > 1)
            for (texture in arSkinTexture) {
                val picture = Image(texture)
                // Each listener holds the whole role list so a tap can clear the other skins
                // first.
                picture.addListener(listenerRoleSkin(arSkinTexture, texture, game))
                add<Image>(picture).height(100f).width(70f).center().expand().pad(10f)

            }
        if (arShirt.size > 1)
            for (texture in arShirt) {
                val picture = Image(texture)
                // Shirt listeners get the role list rather than the shirt list, because a shirt is
                // stored against the role's actual skin.
                picture.addListener(listenerShirtSkin(arSkinTexture, texture, game))
                add<Image>(picture).height(100f).width(70f).center().expand().pad(10f)

            }

    }

    class listenerRoleSkin(val arSkin: ArrayList<SkinTexture>, val texture: SkinTexture, val game: Mafia?) : InputListener() {
        override fun touchDown(event: InputEvent?, x: Float, y: Float, pointer: Int, button: Int): Boolean {
            for (texture in arSkin)
                texture.setActual(false, game)
            texture.setActual(true, game)
            if (game != null)
                if (game.rooms != null)
                    if (game.rooms!!.roleInfo != null)
                        game.rooms!!.roleInfo!!.remove()
            if (game != null)
                if (game.rooms != null)
                    if (game.rooms!!.GreyI != null)
                        game.rooms!!.GreyI!!.addAction(Actions.moveTo(0f, 480f))
            if (game != null)
                if (game.rooms != null)
                    game.rooms!!.updateIcon(game.rooms!!.Role)
            // Writing with false overwrites the file with "name|" and an empty shirt part, so
            // picking a skin drops any saved shirt.
            val text = Gdx.files.local(texture.roleName!!.name + ".txt")
            text.writeString(texture.nameOfTexture + "|", false)

            return true
        }
    }

    class listenerShirtSkin(val arSkin: ArrayList<SkinTexture>, val texture: SkinTexture, val game: Mafia?) : InputListener() {
        override fun touchDown(event: InputEvent?, x: Float, y: Float, pointer: Int, button: Int): Boolean {
            // If no skin is actual, no file is written and no shirt is stored, but the steps below
            // still run.
            for (texture in arSkin)
                if (texture.actual) {
                    val text = Gdx.files.local(texture.roleName!!.name + ".txt")
                    // For actual skin "a" and shirt "b", the file becomes "a|b".
                    text.writeString(texture.nameOfTexture + "|" + this.texture.nameOfTexture, false)
                    texture.shirt = this.texture
                }
            if (game != null)
                if (game.rooms != null)
                    if (game.rooms!!.roleInfo != null)
                        game.rooms!!.roleInfo!!.remove()
            if (game != null)
                if (game.rooms != null)
                    if (game.rooms!!.GreyI != null)
                        game.rooms!!.GreyI!!.addAction(Actions.moveTo(0f, 480f))
            if (game != null)
                if (game.rooms != null)
                    game.rooms!!.updateIcon(game.rooms!!.Role)
            return true
        }
    }
}
