<tileset name="TNT" tilewidth="20" tileheight="20"><image source="TNT.png" width="40" height="40"/></tileset>
