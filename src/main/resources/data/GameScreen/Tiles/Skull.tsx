<tileset name="Skull" tilewidth="20" tileheight="20"><image source="Skull.png" width="40" height="40"/></tileset>
